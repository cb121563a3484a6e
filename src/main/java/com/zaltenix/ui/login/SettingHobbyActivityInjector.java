package com.zaltenix.ui.login;

/**
 * Implemented by the object Hilt_SettingHobbyActivity casts generatedComponent() to before calling inject.
 */
public interface SettingHobbyActivityInjector {
    void inject(SettingHobbyActivity activity);
}
