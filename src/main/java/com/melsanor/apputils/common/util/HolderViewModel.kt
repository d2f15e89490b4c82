package com.melsanor.apputils.common.util

import androidx.lifecycle.ViewModel

/**
 * Keeps [value] in a ViewModelStore, so it outlives configuration changes.
 */
internal class HolderViewModel(val value: Any?) : ViewModel()
