package com.zaltenix.ui.chat;

/**
 * Implemented by the object Hilt_AgentDetailsActivity casts generatedComponent() to before calling inject.
 */
public interface AgentDetailsActivityInjector {
    void inject(AgentDetailsActivity activity);
}
