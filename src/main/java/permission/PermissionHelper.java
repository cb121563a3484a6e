/*
 * Checks runtime permissions and asks the system for missing ones. requestPermissions acts only
 * for a PictureCameraActivity: it gathers the ungranted permissions, hands the callback to that
 * activity and starts the system request, or calls onGranted at once when none are missing; other
 * activities get no request and no callback. onRequestPermissionsResult maps a grant array to one
 * onGranted or onDenied call.
 */
package permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.luck.lib.camerax.PictureCameraActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限工具类
 */
public class PermissionHelper {
    public static PermissionHelper instance;

    // 判断是否有某项权限
    public static boolean hasPermissions(Context context, String[] permissions) {
        // Stops at the first permission not granted; an empty array passes and returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context.getApplicationContext(), permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    // 获取实例
    public static PermissionHelper getInstance() {
        if (instance == null) {
            synchronized (PermissionHelper.class) {
                // Rechecked under the class lock so a thread that waited there does not replace an
                // instance another thread just created.
                if (instance == null) {
                    instance = new PermissionHelper();
                }
            }
        }
        return instance;
    }

    // 回调
    public void onRequestPermissionsResult(int[] grantResults,
                                           PermissionCallback callback) {
        // The callback is not null-checked here, so a null one throws NullPointerException.
        if (PermissionUtil.isAllGranted(grantResults)) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }

    // 请求权限
    public final void requestPermissions(Activity activity, List<String[]> requestPermissions,
                                         int requestCode, PermissionCallback callback) {
        // 仅在 PictureCameraActivity 中发起请求
        if (activity instanceof PictureCameraActivity) {
            // 过滤出没有授权的权限
            List<String> preRequest = new ArrayList<>();
            // Groups are flattened without removing duplicates: groups [CAMERA] and [CAMERA,
            // RECORD_AUDIO] with nothing granted give three entries.
            for (String[] rPermissions : requestPermissions) {
                for (String key : rPermissions) {
                    if (ContextCompat.checkSelfPermission(activity, key)
                            != PackageManager.PERMISSION_GRANTED) {
                        preRequest.add(key);
                    }
                }
            }
            // 如果有还没授权的权限，即发起请求
            if (preRequest.size() > 0) {
                ((PictureCameraActivity) activity).setPermissionsResultAction(callback);
                String[] requestPermission = new String[preRequest.size()];
                preRequest.toArray(requestPermission);
                ActivityCompat.requestPermissions(activity, requestPermission, requestCode);
            } else {
                // 否则直接回调
                if (callback != null) {
                    // With nothing left to request, a null callback is simply skipped.
                    callback.onGranted();
                }
            }
        }
    }

    // 只请求一个组合权限
    public void requestPermissionsSingle(Activity activity, String[] requestPermissions,
                                         PermissionCallback callback) {
        List<String[]> permissionsList = new ArrayList<>();
        permissionsList.add(requestPermissions);
        // Single-group requests always use request code 10086.
        requestPermissions(activity, permissionsList, 10086, callback);
    }
}
