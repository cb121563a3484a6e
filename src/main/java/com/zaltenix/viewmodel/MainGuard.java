package com.zaltenix.viewmodel;

public abstract class MainGuard {
    /**
     * Returns true unconditionally: MainViewModel is always among the view models Hilt may create.
     */
    public static boolean isAllowed() { return true; }
}
