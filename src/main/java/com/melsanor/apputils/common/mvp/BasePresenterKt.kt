/*
 * Manages a presenter's extension list by key. install adds an extension and replays the attach
 * and start events it missed. uninstall removes one once its onUninstalled hook returns. get looks
 * one up, and getOrInstall combines the two. The private dispatch helpers forward a single
 * lifecycle event to one extension.
 */
@file:JvmName("BasePresenterKt")

package com.melsanor.apputils.common.mvp

import android.os.Bundle
import java.util.concurrent.CopyOnWriteArrayList

fun <P : BasePresenter<*, *>> P.install(extension: BasePresenter.Extension<in P>) {
    // Keys match by equals, so a companion-object key admits one extension per presenter; a second
    // install throws IllegalArgumentException.
    val existing = extensions?.firstOrNull { it.key == extension.key }
    require(existing === null) {
        "Extension with key ${extension.key} is already registered"
    }

    if (extensions === null) {
        // Copy-on-write, so installing or removing from inside a lifecycle callback does not
        // disturb the loop in progress.
        extensions = CopyOnWriteArrayList()
    }

    @Suppress("UNCHECKED_CAST")
    val parent = extension as BasePresenter.Extension<BasePresenter<*, *>>

    extensions!!.add(parent)

    extension.onInstalled(this)

    // Catch-up so a late extension ends in the same state as an early one; restoreState is not
    // replayed.
    if (isAttached) {
        extension.onAttach(this)
    }

    if (isStarted) {
        extension.onStart(this)
    }
}

fun <E : BasePresenter.Extension<*>> BasePresenter<*, *>.uninstall(key: BasePresenter.Extension.Key<E>) {
    @Suppress("UNCHECKED_CAST")
    val extension = get(key) as BasePresenter.Extension<BasePresenter<*, *>>? ?: return
    // Throws by default, which aborts before removal.
    extension.onUninstalled(this)
    extensions?.remove(extension)
}

@Suppress("UNCHECKED_CAST")
fun <E : BasePresenter.Extension<*>> BasePresenter<*, *>.get(key: BasePresenter.Extension.Key<E>) =
    extensions?.find { it.key == key } as? E

fun <P : BasePresenter<*, *>, E : BasePresenter.Extension<in P>> P.getOrInstall(
    key: BasePresenter.Extension.Key<E>,
    default: () -> E
): E {
    // default is only invoked when no extension with this key is installed.
    return get(key) ?: default().also { install(it) }
}

private fun BasePresenter<*, *>.dispatchOnAttach(
    extension: BasePresenter.Extension<in BasePresenter<*, *>>
) {
    extension.onAttach(this)
}

private fun BasePresenter<*, *>.dispatchOnRestoreState(
    extension: BasePresenter.Extension<in BasePresenter<*, *>>,
    savedInstanceState: Bundle?
) {
    extension.onRestoreState(this, savedInstanceState)
}

private fun BasePresenter<*, *>.dispatchOnStart(extension: BasePresenter.Extension<in BasePresenter<*, *>>) {
    extension.onStart(this)
}

private fun BasePresenter<*, *>.dispatchOnStop(extension: BasePresenter.Extension<in BasePresenter<*, *>>) {
    extension.onStop(this)
}

private fun BasePresenter<*, *>.dispatchOnSaveInstanceState(
    extension: BasePresenter.Extension<in BasePresenter<*, *>>,
    outState: Bundle
) {
    extension.onSaveInstanceState(this, outState)
}

private fun BasePresenter<*, *>.dispatchOnDetach(extension: BasePresenter.Extension<in BasePresenter<*, *>>) {
    extension.onDetach(this)
}
