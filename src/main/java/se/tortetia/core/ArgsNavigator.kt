package se.tortetia.core

import androidx.fragment.app.Fragment

/** Apply this interface to fragment for adding argument. */
interface ArgsNavigator<F : Fragment, A> {

    /**
     * Type-safe navigator
     */
    fun navArgs(fragment: F): A
}
