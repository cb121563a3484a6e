package toast;

import android.content.Context;

/**
 * ToastHelper calls this through its single SystemToast delegate.
 */
public interface ToastDelegate {

    /**
     * Sets up the toast for the application context of the given context.
     *
     * @param context context
     */
    void show(Context context);
}
