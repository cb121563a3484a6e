/*
 * A static check over the grant results of a permission request; the private constructor keeps it
 * from being instantiated.
 */
package permission;

import android.content.pm.PackageManager;

public final class PermissionUtil {
    private PermissionUtil() {
    }

    // 结果中的每一项都已授权（空结果视为未授权）
    public static boolean isAllGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            // One entry that is not granted fails the whole request.
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
