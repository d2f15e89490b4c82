/*
 * Channel send helpers: sendAll sends elements in iteration order, suspending on each send, and
 * tryOffer is a non-suspending send.
 */
@file:JvmName("ChannelsKt")

package com.melsanor.apputils.common.coroutines

import kotlinx.coroutines.channels.SendChannel

suspend inline fun <E> SendChannel<E>.sendAll(iterable: Iterable<E>) {
    iterable.forEach { send(it) }
}

/**
 * @deprecated Replace with trySend(element).isSuccess
 */
@Deprecated("Replace with trySend", replaceWith = ReplaceWith("trySend(element).isSuccess"))
inline fun <E> SendChannel<E>.tryOffer(element: E): Boolean {
    return trySend(element).isSuccess
}
