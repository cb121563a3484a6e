/*
 * Roots the application object in the dependency graph. The component manager calls the supplier
 * to build the root component from DaggerAppComponents, and generatedComponent() exposes it.
 * onCreate() runs injection before delegating to BaseApplication.
 */
package com.zaltenix.base;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_App extends BaseApplication implements GeneratedComponentManager<Object> {
    public boolean injected = false;

    public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
            return DaggerAppComponents.builder()
                    .applicationContextModule(new ApplicationContextModule(Hilt_App.this))
                    .build();
        }
    });

    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().generatedComponent();
    }

    public final ApplicationComponentManager getComponentManager() {
        return this.componentManager;
    }

    public void injectIfNecessary() {
        if (!this.injected) {
            // The flag is set before injecting, so repeated calls inject at most once.
            this.injected = true;
            ((App_GeneratedInjector) generatedComponent()).injectApp(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override public void onCreate() {
        injectIfNecessary();
        // Injection runs before BaseApplication.onCreate(), so the superclass sees an already
        // injected instance.
        super.onCreate();
    }
}
