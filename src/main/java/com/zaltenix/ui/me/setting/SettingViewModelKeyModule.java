package com.zaltenix.ui.me.setting;

public abstract class SettingViewModelKeyModule {

    /**
     * Hilt's key-module entry for SettingViewModel: getViewModelKeys() maps its class name to this
     * true, which marks it as a Hilt view model.
     */
    public static boolean provide() {
        return true;
    }
}
