// Stand-in for Firebase (not served by the reachable registry, and its services need Google Play
// services): the entry object the app's `Firebase.analytics` / `Firebase.remoteConfig` calls hang on.
package com.google.firebase.ktx

/** Receiver of the Firebase service extension properties. */
object Firebase
