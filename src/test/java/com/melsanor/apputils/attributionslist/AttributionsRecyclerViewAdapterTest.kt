package com.melsanor.apputils.attributionslist

import android.app.Application
import android.net.Uri
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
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
}
