package com.zaltenix.ui.me.member;

public abstract class MemberFeatureToggle {

    /**
     * Always returns true. No configuration or state is consulted.
     */
    public static boolean isEnabled() {
        return true;
    }
}
