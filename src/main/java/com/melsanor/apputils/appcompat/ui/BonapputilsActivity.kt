/*
 * Abstract base Activity that exposes started and resumed checks through ActivitiesCompat and
 * routes permission results and back presses through helper code before the default
 * AppCompatActivity handling.
 */
package com.melsanor.apputils.appcompat.ui

import androidx.appcompat.app.AppCompatActivity
import com.melsanor.apputils.appcompat.util.ActivitiesCompat
import com.melsanor.apputils.appcompat.util.PermissionUtils
import kotlin.DeprecationLevel.ERROR

@Deprecated(
  level = ERROR,
  message = "This class has been deprecated and new applications should " +
    "copy over the functionality they want to their own base Activity class",
)
public abstract class BonapputilsActivity : AppCompatActivity() {

  public val isActivityStarted: Boolean
    get() = ActivitiesCompat.isActivityStarted(this)

  public val isActivityResumed: Boolean
    get() = ActivitiesCompat.isActivityResumed(this)

  @Suppress("OVERRIDE_DEPRECATION")
  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<out String>,
    grantResults: IntArray,
  ) {
    // PermissionUtils sees the results before the superclass dispatches them.
    PermissionUtils.onRequestPermissionsResult(this, permissions, grantResults)
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
  }

  @Suppress("OVERRIDE_DEPRECATION", "DEPRECATION")
  override fun onBackPressed() {
    // The fragment manager gets the first chance; the default back behavior runs only when
    // dispatchBackPressed returns false.
    val handled = supportFragmentManager.dispatchBackPressed()
    if (!handled) {
      super.onBackPressed()
    }
  }
}
