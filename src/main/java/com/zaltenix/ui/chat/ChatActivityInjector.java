package com.zaltenix.ui.chat;

/**
 * Implemented by the object Hilt_ChatActivity casts generatedComponent() to before calling inject.
 */
public interface ChatActivityInjector {
    void inject(ChatActivity activity);
}
