package com.zaltenix.ui.login;

public abstract class SettingHobbyViewModelKeyModule {
    /**
     * Hilt's key-module entry for SettingHobbyViewModel: getViewModelKeys() maps its class name to this
     * true, which marks it as a Hilt view model.
     */
    public static boolean provide() { return true; }
}
