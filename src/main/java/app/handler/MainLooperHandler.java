package app.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * A Handler on the main thread's looper.
 */
public abstract class MainLooperHandler extends Handler {
    public MainLooperHandler() {
        super(Looper.getMainLooper());
    }
}
