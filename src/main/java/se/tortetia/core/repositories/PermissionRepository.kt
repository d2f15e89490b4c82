package se.tortetia.core.repositories

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import javax.inject.Inject

/**
 * Answers which runtime permissions the app holds.
 */
class PermissionRepository @Inject constructor(private val context: Context) {
    /**
     * Writing downloads to shared storage needs the permission only up to Android 9.
     */
    fun hasWriteExternalStoragePermission(): Boolean =
        Build.VERSION.SDK_INT > Build.VERSION_CODES.P ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
            PackageManager.PERMISSION_GRANTED
}
