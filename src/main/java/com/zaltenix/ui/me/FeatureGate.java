package com.zaltenix.ui.me;

public abstract class FeatureGate {

    /**
     * Always returns true. No configuration or state is consulted.
     */
    public static boolean isEnabled() {
        return true;
    }
}
