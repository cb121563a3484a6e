// Stand-in for PictureSelector's camera screen (io.github.lucksiege:camerax, not served here), written for this
// project: only the member PermissionHelper calls, which keeps the callback the screen hands its permission result to.
package com.luck.lib.camerax

import androidx.appcompat.app.AppCompatActivity
import permission.PermissionCallback

open class PictureCameraActivity : AppCompatActivity() {
    var permissionsResultAction: PermissionCallback? = null
        private set

    fun setPermissionsResultAction(action: PermissionCallback?) {
        permissionsResultAction = action
    }
}
