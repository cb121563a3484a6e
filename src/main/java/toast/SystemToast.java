/*
 * Implements ToastDelegate. Each show call with a non-null context keeps that context's
 * application context, resets ready and text, replaces toast with a new CustomToast wrapped around
 * a fresh TextView, and makes sure cachedView is filled.
 */
package toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

public final class SystemToast implements ToastDelegate, ToastStateListener {

    public final String tag = SystemToast.class.getSimpleName();
    public CustomToast toast = null;
    public CustomToast fallbackToast = null;
    public ToastView cachedView = null;
    public ToastStateListener listener = null;
    public Context context;

    public final ToastView defaultView = new DefaultToastView();
    public final ThreadLocal threadLocal = new ThreadLocal<>();

    public boolean ready = true;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public String text = null;

    public int duration = 15;

    @Override
    public void show(Context context) {
        // A null context leaves every field unchanged.
        if (null == context) {
            return;
        }
        this.context = context.getApplicationContext();

        ready = true;
        text = null;

        toast = new CustomToast(this.context);
        // Must follow the context assignment, because createTextView builds its TextView from the
        // context field.
        toast.setView(createTextView());

        // The returned view is discarded; the call only fills cachedView.
        getView();
    }

    public final TextView createTextView() {
        TextView textView = new TextView(context);
        textView.setId(android.R.id.message);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    public ToastView getView() {
        // Falls back to defaultView once; the same object is returned until cachedView is
        // reassigned.
        if (cachedView == null) {
            cachedView = defaultView;
        }
        return cachedView;
    }

}
