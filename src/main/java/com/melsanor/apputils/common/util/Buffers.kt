@file:JvmName("Buffers")

package com.melsanor.apputils.common.util

import java.io.IOException
import okio.Buffer
import okio.BufferedSink
import okio.BufferedSource

/** Reads a float from the source. */
@Throws(IOException::class)
fun BufferedSource.readFloat(): Float {
    // Reinterprets the four bytes from readInt as IEEE 754 bits, matching writeFloat.
    return Float.fromBits(readInt())
}

/** Reads a double from the source. */
@Throws(IOException::class)
fun BufferedSource.readDouble(): Double {
    return Double.fromBits(readLong())
}

/** Writes the float to the sink. */
fun Buffer.writeFloat(value: Float): Buffer {
    // toRawBits keeps NaN payloads as they are, so readFloat returns the exact bits written.
    return writeInt(value.toRawBits())
}

/** Writes the float to the sink. */
@Throws(IOException::class)
fun BufferedSink.writeFloat(value: Float): BufferedSink {
    return writeInt(value.toRawBits())
}

/** Writes the double to the sink. */
fun Buffer.writeDouble(value: Double): Buffer {
    // Writes eight bytes, which readDouble reads back bit for bit.
    return writeLong(value.toRawBits())
}

/** Writes the double to the sink. */
@Throws(IOException::class)
fun BufferedSink.writeDouble(value: Double): BufferedSink {
    return writeLong(value.toRawBits())
}
