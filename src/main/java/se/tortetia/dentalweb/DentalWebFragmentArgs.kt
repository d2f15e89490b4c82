/*
 * Carries the url and title of the in-app web page between navigation and the fragment. They are
 * written to a Bundle or a SavedStateHandle under the keys "url" and "title", and read back from
 * either one. Writers and readers must use the same key strings, since a key missing on the
 * reading side throws.
 */
package se.tortetia.dentalweb

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Arguments for the in-app web page. url and title are required and have no default, so both
 * readers throw on a missing key or a null value.
 */
data class DentalWebFragmentArgs(
    val url: String,
    val title: String,
) : NavArgs {

    fun toBundle(): Bundle {
        val result = Bundle()
        // putString would take null, but both properties are non-null, so a bundle built here
        // reads back through fromBundle.
        result.putString("url", this.url)
        result.putString("title", this.title)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("url", this.url)
        result.set("title", this.title)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DentalWebFragmentArgs {
            // The loader is set before any read so the bundle can unparcel its values with this
            // class's loader.
            bundle.classLoader = DentalWebFragmentArgs::class.java.classLoader
            val url: String?
            if (bundle.containsKey("url")) {
                url = bundle.getString("url")
                if (url == null) {
                    throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
            }
            val title: String?
            if (bundle.containsKey("title")) {
                title = bundle.getString("title")
                if (title == null) {
                    throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            // Both values have been checked above, so smart casts let them into the non-null
            // constructor.
            return DentalWebFragmentArgs(url, title)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): DentalWebFragmentArgs {
            val url: String?
            if (savedStateHandle.contains("url")) {
                // The rules match fromBundle: the key must exist and must hold a non-null value.
                url = savedStateHandle["url"]
                if (url == null) {
                    throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
            }
            val title: String?
            if (savedStateHandle.contains("title")) {
                title = savedStateHandle["title"]
                if (title == null) {
                    throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            return DentalWebFragmentArgs(url, title)
        }
    }
}
