/*
 * Opens a URI in a Custom Tab. A string is parsed to a Uri, and without a builder a default one is
 * used, colored with the theme's colorPrimary and showing the page title.
 */
@file:JvmName("IntentsCompat")

package com.melsanor.apputils.appcompat.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.net.Uri

import androidx.browser.customtabs.CustomTabsIntent

import com.melsanor.apputils.appcompat.R
import com.melsanor.apputils.appcompat.ui.getThemeColor

import timber.log.Timber

fun launchCustomTabsIntent(context: Context, uri: String) =
        launchCustomTabsIntent(context, Uri.parse(uri))

fun launchCustomTabsIntent(context: Context, uri: Uri): Boolean =
        launchCustomTabsIntent(context, uri, createCustomTabsIntentBuilder(context))

fun createCustomTabsIntentBuilder(context: Context): CustomTabsIntent.Builder =
        CustomTabsIntent.Builder()
                .setToolbarColor(context.getThemeColor(R.attr.colorPrimary))
                .setShowTitle(true)

/**
 * Returns true once launchUrl succeeds; when no activity can handle the URI, it logs and returns
 * false instead of throwing.
 */
fun launchCustomTabsIntent(context: Context, uri: Uri, builder: CustomTabsIntent.Builder): Boolean =
        try {
            builder.build().launchUrl(context, uri)
            true
        } catch (e: ActivityNotFoundException) {
            Timber.e(e, "Couldn't find activity")
            false
        }
