package com.zaltenix.ui.connect;

public abstract class ConnectGuard {
    /**
     * Returns true unconditionally, so any check calling it always passes.
     */
    public static boolean isAllowed() { return true; }
}
