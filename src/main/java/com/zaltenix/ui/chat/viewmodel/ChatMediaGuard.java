package com.zaltenix.ui.chat.viewmodel;

public abstract class ChatMediaGuard {
    /**
     * Returns true unconditionally, so any check calling it always passes.
     */
    public static boolean isAllowed() { return true; }
}
