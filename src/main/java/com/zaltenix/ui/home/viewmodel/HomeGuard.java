package com.zaltenix.ui.home.viewmodel;

public abstract class HomeGuard {
    /**
     * Returns true unconditionally, so any check calling it always passes.
     */
    public static boolean isAllowed() { return true; }
}
