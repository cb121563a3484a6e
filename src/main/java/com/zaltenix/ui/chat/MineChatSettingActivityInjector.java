package com.zaltenix.ui.chat;

/**
 * Implemented by the object Hilt_MineChatSettingActivity casts generatedComponent() to before calling inject.
 */
public interface MineChatSettingActivityInjector {
    void inject(MineChatSettingActivity activity);
}
