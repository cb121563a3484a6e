package com.zaltenix.ui.me;

public abstract class PersonalDetailsModelKeyModule {

    /**
     * Hilt's key-module entry for PersonalDetailsModel: getViewModelKeys() maps its class name to this
     * true, which marks it as a Hilt view model.
     */
    public static boolean provide() {
        return true;
    }
}
