package com.zaltenix.base;

import a5.b_2;

import f4.c;

import y4.d_2;
import y4.e_2;

public abstract class Hilt_App extends BaseApplication implements b_2 {
    public boolean injected = false;

    public final d_2 componentManager = new d_2(new e_2() {
        @Override
        public Object get() {
            return DaggerAppComponents.builder()
                    .applicationContextModule(new z4.a_2(Hilt_App.this))
                    .build();
        }
    });

    @Override
    public final Object a() {
        return this.getComponentManager().a();
    }

    public final d_2 getComponentManager() {
        return this.componentManager;
    }

    public void injectIfNecessary() {
        if (!this.injected) {
            this.injected = true;
            ((c) a()).a((App) a5.d_2.a(this));
        }
    }

    @Override public void onCreate() {
        injectIfNecessary();
        super.onCreate();
    }
}
