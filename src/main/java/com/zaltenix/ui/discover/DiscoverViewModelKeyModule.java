package com.zaltenix.ui.discover;

public abstract class DiscoverViewModelKeyModule {
    /**
     * Hilt's key-module entry for DiscoverViewModel: getViewModelKeys() maps its class name to this
     * true, which marks it as a Hilt view model.
     */
    public static boolean provide() { return true; }
}
