/*
 * Base for SettingActivity that brings Dagger Hilt injection into BaseActivity. A context listener
 * registered during construction calls injectOnce, which injects this activity through the
 * component cast to SettingInjector. All component access goes through getActivityComponent, which
 * creates the ActivityComponentManager once and reuses it. onCreate attaches the
 * SavedStateHandleHolder from that manager and onDestroy releases it.
 */
package com.zaltenix.ui.me.setting;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.zaltenix.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

public abstract class Hilt_SettingActivity extends BaseActivity implements GeneratedComponentManager<Object> {
  public volatile ActivityComponentManager activityComponent;

  public final Object componentLock = new Object();

  public boolean injected = false;

  /**
   * Shared by initHiltInternal, which assigns it, and onDestroy, which clears it.
   */
  public SavedStateHandleHolder savedStateHandleHolder;

  private void initHiltInternal() {
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = getActivityComponent().getSavedStateHandleHolder();
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  public Hilt_SettingActivity() {
    super();
    // Registered in the constructor so the listener is in place before the activity receives its
    // context.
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
    return getActivityComponent().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public final ActivityComponentManager getActivityComponent() {
    // Double-checked locking: the first check runs without the lock and the second under
    // componentLock, so concurrent first calls still create one manager.
    if (activityComponent == null) {
      synchronized (componentLock) {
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
    // Requires the component, so it follows super.onCreate. savedStateHandleHolder stays null without a
    // holder application.
    initHiltInternal();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      // Cleared after super.onDestroy, so BaseActivity's teardown runs while the holder is still
      // populated.
      savedStateHandleHolder.clear();
    }
  }

  public void injectOnce() {
    if (!injected) {
      injected = true;
      ((SettingInjector) this.generatedComponent()).injectSetting(UnsafeCasts.unsafeCast(this));
    }
  }
}
