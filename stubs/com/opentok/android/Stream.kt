// Stand-in for the OpenTok Android SDK (com.opentok.android): its native video code cannot load
// under Robolectric and no reachable package registry serves the SDK. It holds only the members
// the app calls, and calls the listeners the app registers in the order a real session would.

package com.opentok.android

/**
 * One published stream of a session.
 */
class Stream
