/*
 * Tests the three-state check box. A saved PARTIAL state must survive a real Parcel round trip.
 * Clicks must then move the box to checked and unchecked, with each change reported to the
 * listener and shown in the drawable state.
 */
package com.melsanor.apputils.appcompat.ui

import android.app.Application
import android.os.Parcel
import android.os.Parcelable
import android.view.ContextThemeWrapper
import com.melsanor.apputils.appcompat.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TriStateCheckBoxTest {

    private val context = ContextThemeWrapper(
        RuntimeEnvironment.getApplication(),
        androidx.appcompat.R.style.Theme_AppCompat_Light,
    )

    @Test
    fun partialStateSurvivesSavingThroughAParcel() {
        // The state is set before saving, so the saved Parcelable must carry PARTIAL.
        val saved = TriStateCheckBox(context).apply { state = TriStateCheckBox.State.PARTIAL }.onSaveInstanceState()

        val parcel = Parcel.obtain()
        // Writing to and reading from a Parcel exercises the saved state's Parcelable
        // implementation. The data position must be rewound to 0 before reading.
        parcel.writeParcelable(saved, 0)
        parcel.setDataPosition(0)
        // The class loader is passed so the saved-state class can be found while reading.
        val restored = parcel.readParcelable<Parcelable>(TriStateCheckBox::class.java.classLoader)!!
        parcel.recycle()

        val checkBox = TriStateCheckBox(context)
        checkBox.onRestoreInstanceState(restored)
        assertEquals(TriStateCheckBox.State.PARTIAL, checkBox.state)
    }

    @Test
    fun triStateCheckBoxClicksBetweenCheckedAndUncheckedFromAnyState() {
        val box = TriStateCheckBox(context)
        val states = mutableListOf<TriStateCheckBox.State>()
        box.onStateChangeListener = object : TriStateCheckBox.OnStateChangedListener {
            override fun onStateChanged(button: TriStateCheckBox, state: TriStateCheckBox.State) {
                states += state
            }
        }

        // Setting the state in code also notifies the listener, which is why PARTIAL is the first
        // recorded entry.
        box.state = TriStateCheckBox.State.PARTIAL
        // PARTIAL is exposed through the library's own drawable-state attribute.
        assertTrue(R.attr.state_partially_checked in box.drawableState)
        // A click from PARTIAL leads to CHECKED, and the next click leads to UNCHECKED.
        box.performClick()
        assertTrue(android.R.attr.state_checked in box.drawableState)
        box.performClick()

        assertEquals(listOf(TriStateCheckBox.State.PARTIAL, TriStateCheckBox.State.CHECKED, TriStateCheckBox.State.UNCHECKED), states)
        assertFalse(android.R.attr.state_checked in box.drawableState)
    }
}
