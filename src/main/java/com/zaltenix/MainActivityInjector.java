package com.zaltenix;

/**
 * Implemented by the object Hilt_MainActivity casts generatedComponent() to before calling inject.
 */
public interface MainActivityInjector {
    void inject(MainActivity activity);
}
