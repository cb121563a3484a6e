package com.zaltenix.ui.discover;

public abstract class DiscoverGuard {
    /**
     * Returns true unconditionally, so any check calling it always passes.
     */
    public static boolean isAllowed() { return true; }
}
