package permission;

/**
 * Told whether the permissions PermissionHelper asked for were all granted.
 */
public interface PermissionCallback {
    void onGranted();

    void onDenied();
}
