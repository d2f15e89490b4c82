/*
 * Holds the one required videoId argument for the video-call screen and moves it to and from a
 * Bundle or a SavedStateHandle under the same "videoId" key. Both factories throw
 * IllegalArgumentException when the key is absent or maps to null, so every instance they build
 * has a non-null id.
 */
package se.tortetia.vonage

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class VonageFragmentArgs(
  val videoId: String
) : NavArgs {

  fun toBundle(): Bundle {
    val bundle = Bundle()
    bundle.putString("videoId", this.videoId)
    return bundle
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val savedStateHandle = SavedStateHandle()
    savedStateHandle.set("videoId", this.videoId)
    return savedStateHandle
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): VonageFragmentArgs {
    // Set before any read so the bundle unparcels its contents with this class's loader.
    bundle.classLoader = VonageFragmentArgs::class.java.classLoader
      val __videoId : String?
      if (bundle.containsKey("videoId")) {
        __videoId = bundle.getString("videoId")
        // A key that is present with a null value passes containsKey, so null needs its own check.
        if (__videoId == null) {
          throw IllegalArgumentException("Argument \"videoId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"videoId\" is missing and does not have an android:defaultValue")
      }
      return VonageFragmentArgs(__videoId)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): VonageFragmentArgs {
      val __videoId : String?
      if (savedStateHandle.contains("videoId")) {
        __videoId = savedStateHandle["videoId"]
        if (__videoId == null) {
          throw IllegalArgumentException("Argument \"videoId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"videoId\" is missing and does not have an android:defaultValue")
      }
      return VonageFragmentArgs(__videoId)
    }
  }
}
