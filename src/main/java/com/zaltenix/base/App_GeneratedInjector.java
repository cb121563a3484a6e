package com.zaltenix.base;

/**
 * Implemented by the application component; Hilt_App calls it once to inject App.
 */
public interface App_GeneratedInjector {
    void injectApp(App app);
}
