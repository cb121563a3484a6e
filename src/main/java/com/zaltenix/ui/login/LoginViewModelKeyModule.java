package com.zaltenix.ui.login;

public abstract class LoginViewModelKeyModule {
    /**
     * Hilt's key-module entry for LoginViewModel: getViewModelKeys() maps its class name to this
     * true, which marks it as a Hilt view model.
     */
    public static boolean provide() { return true; }
}
