package com.zaltenix.viewmodel;

public abstract class MainViewModelKeyModule {
    /**
     * Hilt's key-module entry for MainViewModel: getViewModelKeys() maps its class name to this
     * true, which marks it as a Hilt view model.
     */
    public static boolean provide() { return true; }
}
