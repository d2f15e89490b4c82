/*
 * A ProgressBar that appears only after MIN_DELAY_TIME and, once drawn, stays at least
 * MIN_SHOW_TIME, so short loads never flash it. show() posts delayedShow and hide() either hides
 * at once or posts delayedHide for the remaining time. postedShow and postedHide stop a runnable
 * from being posted twice, and dismissed cancels a show that is still pending. startTime stays -1
 * until delayedShow has made the bar visible. Pending runnables are removed on detach.
 */
package com.melsanor.apputils.common.ui

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar

open class ContentLoadingProgressBar : ProgressBar {
    /**
     * -1 means delayedShow has not displayed the bar since the last show.
     */
    private var startTime: Long = -1
    private var isProgressShown = false
    private var dismissed = false
    private var postedHide = false
    private var postedShow = false

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, android.R.attr.progressBarStyle)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        // A bar inflated as visible is treated as already shown, with startTime -1 so a hide takes
        // effect at once.
        if (visibility == View.VISIBLE) showNow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks()
    }

    private fun removeCallbacks() {
        removeCallbacks(delayedHide)
        removeCallbacks(delayedShow)
    }

    fun hide() {
        if (!isProgressShown) return
        dismissed = true
        isProgressShown = false
        postedShow = false
        removeCallbacks(delayedShow)
        // Example: displayed at 1000 ms, hide at 1200 ms gives diff 200, so delayedHide is posted
        // for 300 ms.
        val diff = SystemClock.elapsedRealtime() - startTime
        // startTime -1 means the bar was shown via showNow or the delayed show never ran, so no
        // minimum time applies.
        if (diff >= MIN_SHOW_TIME || startTime == -1L) {
            // The progress bar has been on screen long enough, or never actually displayed
            visibility = View.GONE
        } else {
            // The progress bar has not been on screen long enough yet. Post a call to hide it.
            if (!postedHide) {
                postDelayed(delayedHide, MIN_SHOW_TIME - diff)
                postedHide = true
            }
        }
    }

    fun show() {
        if (isProgressShown) return
        isProgressShown = true
        startTime = -1
        dismissed = false
        postedHide = false
        removeCallbacks(delayedHide)
        if (!postedShow) {
            postDelayed(delayedShow, MIN_DELAY_TIME)
            postedShow = true
        }
    }

    fun showNow() {
        isProgressShown = true
        startTime = -1
        dismissed = false
        postedHide = false
        postedShow = false
        removeCallbacks(delayedHide)
        removeCallbacks(delayedShow)
        visibility = View.VISIBLE
    }

    private val delayedHide = Runnable {
        postedHide = false
        startTime = -1
        visibility = View.GONE
    }

    private val delayedShow = Runnable {
        postedShow = false
        // hide() before the delay elapsed set dismissed, so the bar stays hidden.
        if (!dismissed) {
            startTime = SystemClock.elapsedRealtime()
            visibility = View.VISIBLE
        }
    }

    companion object {
        private const val MIN_SHOW_TIME = 500L
        private const val MIN_DELAY_TIME = 500L
    }
}
