/*
 * Injects MineChatSettingActivity during creation and owns its Hilt activity component. The
 * constructor registers a context-available listener that calls injectActivity, which builds the
 * ActivityComponentManager lazily through getComponentManager and passes this activity to the
 * injector that generatedComponent() returns. After onCreate, the same manager supplies a
 * SavedStateHandleHolder, which onDestroy clears.
 */
package com.zaltenix.ui.chat;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.zaltenix.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

/**
 * Base for MineChatSettingActivity; the object returned by generatedComponent() must implement
 * MineChatSettingActivityInjector.
 */
public abstract class Hilt_MineChatSettingActivity extends BaseActivity implements GeneratedComponentManager<Object> {
    public SavedStateHandleHolder savedStateHandleHolder;
    /**
     * Built at most once; volatile so a thread that reads it as non-null also sees the fully
     * constructed manager.
     */
    public volatile ActivityComponentManager generatedComponentManager;
    /**
     * Assigned before setupInjection registers the listener, so any path into getComponentManager
     * finds the lock set.
     */
    public final Object componentManagerLock;
    public boolean injected;

    public Hilt_MineChatSettingActivity() {
        componentManagerLock = new Object();
        injected = false;
        setupInjection();
    }

    private void setupInjection() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                // Injection waits for this callback instead of running in the constructor, where
                // the activity has no context yet.
                injectActivity();
            }
        });
    }

    /**
     * 当 Application 提供 Hilt 组件时，将默认的 ViewModel 创建参数交给生命周期句柄
     */
    private void initSavedStateHandleHolder() {
        if (getApplication() instanceof GeneratedComponentManager) {
            ActivityComponentManager componentManager = getComponentManager();
            savedStateHandleHolder = componentManager.getSavedStateHandleHolder();
            if (savedStateHandleHolder.isInvalid()) {
                savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's activity factory wraps super's factory, which it keeps as the fallback for other
        // view models.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final ActivityComponentManager getComponentManager() {
        // Double-checked locking: the unlocked read avoids the lock once the manager exists, and
        // the inner check stops two threads from each creating one.
        if (generatedComponentManager == null) {
            synchronized (componentManagerLock) {
                if (generatedComponentManager == null) {
                    generatedComponentManager = createComponentManager();
                }
            }
        }
        return generatedComponentManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so injection is done; savedStateHandleHolder stays null unless the
        // Application implements GeneratedComponentManager.
        initSavedStateHandleHolder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }

    /**
     * Activity 级别的组件管理器：创建 Activity 级组件
     */
    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    public void injectActivity() {
        if (!injected) {
            // Set before the inject call, so a repeated callback or direct call is a no-op even
            // while injection is still running.
            injected = true;
            ((MineChatSettingActivityInjector) generatedComponent()).inject(UnsafeCasts.unsafeCast(this));
        }
    }
}
