package com.zaltenix.ui.chat.viewmodel;

public abstract class AgentViewModelKeyModule {
    /**
     * Hilt's key-module entry for AgentViewModel: getViewModelKeys() maps its class name to this
     * true, which marks it as a Hilt view model.
     */
    public static boolean provide() { return true; }
}
