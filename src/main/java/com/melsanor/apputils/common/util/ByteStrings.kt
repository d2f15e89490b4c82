@file:JvmName("ByteStrings")

package com.melsanor.apputils.common.util

import android.util.Base64
import okio.ByteString

/** Returns this byte string as in base64 encoded string using the specified `flags`. */
fun ByteString.base64(flags: Int): String {
    // Copies the bytes into an array for android.util.Base64. flags such as NO_WRAP control line
    // breaks and padding.
    return Base64.encodeToString(toByteArray(), flags)
}
