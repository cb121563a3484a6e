/*
 * Forwards each showToast call to a single shared SystemToast held statically.
 */
package toast;

import android.content.Context;

public abstract class ToastHelper {

    public static final ToastDelegate delegate = new SystemToast();

    public static void showToast(Context context) {
        delegate.show(context);
    }
}
