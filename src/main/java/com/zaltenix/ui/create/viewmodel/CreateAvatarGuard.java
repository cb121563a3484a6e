package com.zaltenix.ui.create.viewmodel;

public abstract class CreateAvatarGuard {
    /**
     * Returns true unconditionally, so any check calling it always passes.
     */
    public static boolean isAllowed() { return true; }
}
