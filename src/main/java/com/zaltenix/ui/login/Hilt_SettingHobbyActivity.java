package com.zaltenix.ui.login;

import a5.b_2;
import a5.d_2;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.zaltenix.base.BaseActivity;

import y4.a_2;
import y4.f;

/**
 * Base for SettingHobbyActivity; the object returned by a() must implement
 * SettingHobbyActivityInjector.
 */
public abstract class Hilt_SettingHobbyActivity extends BaseActivity implements b_2 {
    public f lifecycleHandle;
    public volatile a_2 generatedComponentManager;
    public final Object componentManagerLock;
    public boolean injected;

    public Hilt_SettingHobbyActivity() {
        componentManagerLock = new Object();
        injected = false;
        // Registered in the constructor so injection runs inside ComponentActivity.onCreate,
        // before subclass code following super.onCreate.
        setupInjection();
    }

    private void setupInjection() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectActivity();
            }
        });
    }

    /**
     * 当 Application 提供 Hilt 组件时，将默认的 ViewModel 创建参数交给生命周期句柄
     */
    private void initComponentManager() {
        if (getApplication() instanceof b_2) {
            a_2 componentManager = getComponentManager();
            lifecycleHandle = componentManager.c();
            if (lifecycleHandle.b()) {
                lifecycleHandle.c(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final Object a() {
        return getComponentManager().a();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return x4.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    public final a_2 getComponentManager() {
        // Volatile plus the re-check under the lock ensures createComponentManager runs at most
        // once.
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
        // Runs after super.onCreate, so injection is done; lifecycleHandle stays null unless the
        // Application implements b_2.
        initComponentManager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (lifecycleHandle != null) {
            lifecycleHandle.a();
        }
    }

    /**
     * Activity 级别的组件管理器：创建 Activity 级组件
     */
    public a_2 createComponentManager() {
        return new a_2(this);
    }

    public void injectActivity() {
        if (!injected) {
            // Set before injecting, so a repeated context dispatch never injects twice.
            injected = true;
            ((SettingHobbyActivityInjector) a()).inject((SettingHobbyActivity) d_2.a(this));
        }
    }
}
