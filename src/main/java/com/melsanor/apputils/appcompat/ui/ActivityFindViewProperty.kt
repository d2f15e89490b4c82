/*
 * Base for view delegates that, once added as a lifecycle observer, resolve targetView at
 * ON_CREATE and pass it to setup.
 */
package com.melsanor.apputils.appcompat.ui

import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

internal abstract class ActivityFindViewProperty<T : View>(
    private val setup: (T.() -> Unit)?
) : FindViewProperty<T>, DefaultLifecycleObserver
{

    override fun onCreate(owner: LifecycleOwner) {
        setup?.invoke(targetView)
    }

}
