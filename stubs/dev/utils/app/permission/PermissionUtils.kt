/*
 * Unlike DevUtils, this stub takes no callback: results reach the activity's
 * onRequestPermissionsResult with code 10000.
 */
package dev.utils.app.permission

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.zaltenix.base.BaseApplication

/**
 * Stand-in for DevUtils' PermissionUtils: whether runtime permissions are granted, and a request for
 * them through the system dialog.
 */
class PermissionUtils private constructor(private val permissions: Array<out String>) {

    fun request(activity: Activity) {
        ActivityCompat.requestPermissions(activity, arrayOf(*permissions), REQUEST_CODE)
    }

    companion object {
        private const val REQUEST_CODE = 10000

        @JvmStatic
        fun isGranted(vararg permissions: String): Boolean = permissions.all {
            ContextCompat.checkSelfPermission(BaseApplication.appContext, it) == PackageManager.PERMISSION_GRANTED
        }

        @JvmStatic
        fun permission(vararg permissions: String): PermissionUtils = PermissionUtils(permissions)
    }
}
