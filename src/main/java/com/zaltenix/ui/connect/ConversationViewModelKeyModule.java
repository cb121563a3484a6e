package com.zaltenix.ui.connect;

public abstract class ConversationViewModelKeyModule {
    /**
     * Hilt's key-module entry for ConversationViewModel: getViewModelKeys() maps its class name to this
     * true, which marks it as a Hilt view model.
     */
    public static boolean provide() { return true; }
}
