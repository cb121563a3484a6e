package com.zaltenix.ui.me;

public abstract class MeViewModelKeyModule {

    /**
     * Hilt's key-module entry for MeViewModel: getViewModelKeys() maps its class name to this
     * true, which marks it as a Hilt view model.
     */
    public static boolean provide() {
        return true;
    }
}
