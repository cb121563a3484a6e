package com.zaltenix.ui.create.viewmodel;

public abstract class CreatePartnerImageViewModelKeyModule {
    /**
     * Hilt's key-module entry for CreatePartnerImageViewModel: getViewModelKeys() maps its class name to this
     * true, which marks it as a Hilt view model.
     */
    public static boolean provide() { return true; }
}
