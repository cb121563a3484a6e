package com.zaltenix.ui.chat.viewmodel;

public abstract class MineChatSettingViewModelKeyModule {
    /**
     * Hilt's key-module entry for MineChatSettingViewModel: getViewModelKeys() maps its class name to this
     * true, which marks it as a Hilt view model.
     */
    public static boolean provide() { return true; }
}
