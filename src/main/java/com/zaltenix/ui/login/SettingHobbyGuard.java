package com.zaltenix.ui.login;

public abstract class SettingHobbyGuard {
    /**
     * Returns true unconditionally, so any check calling it always passes.
     */
    public static boolean isAllowed() { return true; }
}
