/*
 * Wraps a region name as a Parcelable so it can travel in Bundles. The Parcel constructor reads
 * back the one string that writeToParcel writes and asserts that it is non-null.
 */
package se.tortetia.domain

import android.os.Parcel
import android.os.Parcelable

data class Region(val name: String) : Parcelable {
	constructor(parcel: Parcel) : this(
		parcel.readString()!!
	)

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(name)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<Region> {
			override fun createFromParcel(parcel: Parcel): Region {
				return Region(parcel)
			}

			override fun newArray(size: Int): Array<Region?> {
				return arrayOfNulls(size)
			}
		}
	}
}
