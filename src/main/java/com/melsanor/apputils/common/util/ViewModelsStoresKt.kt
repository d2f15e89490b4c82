/*
 * Retains a value in a ViewModelStoreOwner's store under a string key: the first lookup for a key
 * builds a holder ViewModel from the creator's result, and later lookups in that store return the
 * same value.
 */
@file:JvmName("ViewModelsStoresKt")

package com.melsanor.apputils.common.util

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.properties.ReadOnlyProperty

/**
 * Defaults the key to T's canonical name, which is null for local and anonymous classes.
 */
inline fun <reified T> retainedComponent(noinline creator: () -> T?) = retainedComponent(requireNotNull(T::class.java.canonicalName) { "Local and anonymous classes require an explicit key" }, creator)

fun <T> retainedComponent(key: String, creator: () -> T?): ReadOnlyProperty<ViewModelStoreOwner, T?> = RetainedComponentDelegate(key, creator)

inline fun <reified T> ViewModelStoreOwner.getRetainedComponent(noinline creator: () -> T?) = getRetainedComponent(requireNotNull(T::class.java.canonicalName) { "Local and anonymous classes require an explicit key" }, creator)

fun <T> ViewModelStoreOwner.getRetainedComponent(
		key: String,
		creator: () -> T?,
): T? {
	val factory = object : ViewModelProvider.Factory {
		override fun <V : ViewModel> create(modelClass: Class<V>): V {
			@Suppress("UNCHECKED_CAST")
			return HolderViewModel(creator()) as V
		}
	}
	return ViewModelProvider(this, factory)[key, HolderViewModel::class.java].value as T
}
