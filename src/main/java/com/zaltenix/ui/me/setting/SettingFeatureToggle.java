package com.zaltenix.ui.me.setting;

public abstract class SettingFeatureToggle {

    /**
     * Always returns true. No configuration or state is consulted.
     */
    public static boolean isEnabled() {
        return true;
    }
}
