// Stand-in for the OpenTok Android SDK (com.opentok.android): its native video code cannot load
// under Robolectric and no reachable package registry serves the SDK. It holds only the members
// the app calls, and calls the listeners the app registers in the order a real session would.

package com.opentok.android

import android.content.Context
import android.view.View

/**
 * Shows a video in a plain view, which no style changes.
 */
open class BaseVideoRenderer(context: Context) {
    val view: View = View(context)

    fun setStyle(key: String, value: String) = Unit

    companion object {
        const val STYLE_VIDEO_SCALE = "STYLE_VIDEO_SCALE"
        const val STYLE_VIDEO_FILL = "STYLE_VIDEO_FILL"
        const val STYLE_VIDEO_FIT = "STYLE_VIDEO_FIT"
    }
}
