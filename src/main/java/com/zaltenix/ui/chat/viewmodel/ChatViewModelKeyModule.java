package com.zaltenix.ui.chat.viewmodel;

public abstract class ChatViewModelKeyModule {
    /**
     * Hilt's key-module entry for ChatViewModel: getViewModelKeys() maps its class name to this
     * true, which marks it as a Hilt view model.
     */
    public static boolean provide() { return true; }
}
