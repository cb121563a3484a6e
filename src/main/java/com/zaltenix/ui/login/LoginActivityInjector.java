package com.zaltenix.ui.login;

/**
 * Implemented by the object Hilt_LoginActivity casts generatedComponent() to before calling inject.
 */
public interface LoginActivityInjector {
    void inject(LoginActivity activity);
}
