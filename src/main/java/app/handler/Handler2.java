package app.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * A Handler on the main thread's looper.
 */
public abstract class Handler2 extends Handler {
    public Handler2() {
        super(Looper.getMainLooper());
    }
}
