/*
 * Wraps an Intent in a clickable text span that starts it on click, and lets the span be written
 * to and rebuilt from a Parcel.
 */
package com.melsanor.apputils.common.intent

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import android.text.style.ClickableSpan
import android.view.View
import com.melsanor.apputils.common.BonAppUtilsErrorReporting
import timber.log.Timber

/**
 * A span which starts an activity from the intent on click.
 */
class IntentSpan(
    private val intent: Intent
) : ClickableSpan(), Parcelable {

    /**
     * Rebuilds the span from a parcel written by writeToParcel; the non-null assertion throws if
     * no Intent was stored.
     */
    constructor(parcel: Parcel) : this(parcel.readParcelable<Intent>(Intent::class.java.classLoader)!!)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(intent, flags)
    }

    override fun describeContents(): Int = 0

    override fun onClick(widget: View) {
        // A missing handler activity is logged and reported instead of crashing the click; any
        // other exception still propagates.
        try {
            widget.context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Timber.e(e, "Failed to start intent")
            BonAppUtilsErrorReporting.reportCaughtThrowable(e)
        }
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<IntentSpan> {
            override fun createFromParcel(source: Parcel) = IntentSpan(source)
            override fun newArray(size: Int) = arrayOfNulls<IntentSpan?>(size)
        }
    }
}
