package com.zaltenix.ui.home.viewmodel;

public abstract class HomeViewModelKeyModule {
    /**
     * Hilt's key-module entry for HomeViewModel: getViewModelKeys() maps its class name to this
     * true, which marks it as a Hilt view model.
     */
    public static boolean provide() { return true; }
}
