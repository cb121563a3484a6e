package com.zaltenix.ui.me.setting;

import components.ActivityUnsafeCasts;
import components.GeneratedComponentHolder;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.zaltenix.base.BaseActivity;

import factories.HiltViewModelFactories;

import managers.ActivityComponentManager;
import managers.ActivityLifecycleHandle;

/**
 * Base for SettingActivity. It creates its component lazily and injects fields once.
 */
public abstract class Hilt_SettingActivity extends BaseActivity implements GeneratedComponentHolder {
  public volatile ActivityComponentManager activityComponent;

  public final Object componentLock = new Object();

  public boolean injected = false;

  public ActivityLifecycleHandle lifecycleHandle;

  private void initHiltInternal() {
    if (getApplication() instanceof GeneratedComponentHolder) {
      lifecycleHandle = getActivityComponent().getLifecycleHandle();
      if (lifecycleHandle.isAttachable()) {
        lifecycleHandle.attach(getDefaultViewModelCreationExtras());
      }
    }
  }

  public Hilt_SettingActivity() {
    super();
    // Injection is tied to context availability so it finishes ahead of onCreate.
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectOnce();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    return getActivityComponent().getComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return HiltViewModelFactories.createFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public final ActivityComponentManager getActivityComponent() {
    if (activityComponent == null) {
      synchronized (componentLock) {
        // Checked again while holding the lock so only one manager is ever assigned.
        if (activityComponent == null) {
          activityComponent = createActivityComponent();
        }
      }
    }
    return activityComponent;
  }

  public ActivityComponentManager createActivityComponent() {
    return new ActivityComponentManager(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Requires the component, so it follows super.onCreate. lifecycleHandle stays null without a
    // holder application.
    initHiltInternal();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (lifecycleHandle != null) {
      lifecycleHandle.release();
    }
  }

  public void injectOnce() {
    if (!injected) {
      // The flag is set first, so repeated context callbacks skip injection.
      injected = true;
      ((SettingInjector) this.generatedComponent()).injectSetting((SettingActivity) ActivityUnsafeCasts.unsafeCast(this));
    }
  }
}
