package com.melsanor.apputils.attributionslist

import android.app.Activity
import android.app.Application
import android.net.Uri
import android.os.Looper
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AttributionsRecyclerViewAdapterTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun listsTheAttributionsOfAnXmlResourceAfterTheLibraryItself() {
        val adapter = AttributionsRecyclerViewAdapter(context, configXmlResourceId = R.xml.apputils_sample_attributions)

        assertEquals(3, adapter.itemCount)
        assertEquals(Attribution.BONAPPUTILS, adapter.getAttribution(0))
        assertEquals(
            Attribution("Sample library", Uri.parse("https://example.org/sample"), "Copyright 2020 Sample authors", License.MIT),
            adapter.getAttribution(1),
        )
        assertEquals(License("Free to use."), adapter.getAttribution(2).license)

        val parent = FrameLayout(context)
        val holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1))
        adapter.onBindViewHolder(holder, 1)
        assertEquals("Sample library", holder.title.text.toString())
    }

    @Test
    fun tappingTheUrlOpensItAndRegisteredLicencesAreFoundByKey() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        list.adapter = AttributionsRecyclerViewAdapter(activity, configXmlResourceId = R.xml.apputils_sample_attributions)
        activity.setContentView(list)
        shadowOf(Looper.getMainLooper()).idle()

        (list.findViewHolderForAdapterPosition(1) as AttributionsViewHolder).url.performClick()
        assertEquals("https://example.org/sample", shadowOf(activity).nextStartedActivity.dataString)

        val licence = License("House licence")
        AttributionsParser.registerLicense("mit", licence)
        try {
            assertEquals(licence, AttributionsParser.parse(activity, R.xml.apputils_sample_attributions)[0].license)
        } finally {
            AttributionsParser.registerLicense("mit", License.MIT)
        }
    }
}
