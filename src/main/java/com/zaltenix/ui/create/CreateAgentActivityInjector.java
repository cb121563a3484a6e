package com.zaltenix.ui.create;

/**
 * Implemented by the object Hilt_CreateAgentActivity casts generatedComponent() to before calling inject.
 */
public interface CreateAgentActivityInjector {
    void inject(CreateAgentActivity activity);
}
