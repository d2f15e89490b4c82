/*
 * Marks a view state as finished once its call is Rejected, Ended or Aborted.
 */
@file:JvmName("VonageViewModelKt")

package se.tortetia.vonage

internal fun ViewState.isTerminated() =
    callState == CallState.Rejected || callState == CallState.Ended || callState == CallState.Aborted
