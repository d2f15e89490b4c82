// Stand-in for the OpenTok Android SDK (com.opentok.android): its native video code cannot load
// under Robolectric and no reachable package registry serves the SDK. It holds only the members
// the app calls, and calls the listeners the app registers in the order a real session would.

package com.opentok.android

import android.content.Context

/**
 * A publisher with a device camera; this host has no camera to switch.
 */
class Publisher private constructor(context: Context) : PublisherKit(context) {
    fun cycleCamera() = Unit

    class Builder(private val context: Context) {
        fun build(): Publisher = Publisher(context)
    }
}
