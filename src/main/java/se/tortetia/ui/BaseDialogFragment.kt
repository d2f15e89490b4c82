package se.tortetia.ui

import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment

/**
 * Base of the app's dialogs that host their own navigation, so that code inside them reaches the
 * dialog's nav controller.
 */
abstract class BaseDialogFragment(@LayoutRes layoutId: Int) : DialogFragment(layoutId), NavControllerProvider
