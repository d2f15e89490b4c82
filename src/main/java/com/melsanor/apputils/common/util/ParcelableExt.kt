package com.melsanor.apputils.common.util

import android.os.Parcel
import android.os.Parcelable
import com.melsanor.apputils.common.BonAppUtilsConfiguration
import timber.log.Timber

/**
 * Writes the [Parcelable] item to a temporary parcel and returns size of the data written.
 * So does perform work, so watch out.
 */
fun Parcelable.parceledSize(): Int {
    // Outside debug builds this only logs a warning; the size is still measured.
    if (!BonAppUtilsConfiguration.DEBUG)
        Timber.w("parcelableSize should only be used for debugging")

    val parcel = Parcel.obtain()
    try {
        // Flags 0: written as a plain parcel, not as a return value.
        writeToParcel(parcel, 0)
        return parcel.dataSize()
    } finally {
        // Recycled even if writeToParcel throws.
        parcel.recycle()
    }
}
