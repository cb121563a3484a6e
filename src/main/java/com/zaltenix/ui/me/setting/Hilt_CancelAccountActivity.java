/*
 * Base for CancelAccountActivity that supplies Dagger Hilt injection on top of BaseActivity. The
 * constructor only registers a callback; that callback injects via the component cast to
 * CancelAccountInjector. onCreate fetches the SavedStateHandleHolder, and onDestroy clears it.
 * Each of these steps obtains the same lazily created ActivityComponentManager from
 * getActivityComponent.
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

public abstract class Hilt_CancelAccountActivity extends BaseActivity implements GeneratedComponentManager<Object> {
  public volatile ActivityComponentManager activityComponent;

  /**
   * Used only to guard creation of activityComponent; final so every thread synchronizes on the
   * same object.
   */
  public final Object componentLock = new Object();

  public boolean injected = false;

  /**
   * Read by onDestroy, which clears it only if onCreate assigned it.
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

  public Hilt_CancelAccountActivity() {
    super();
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
    // Hilt's activity factory receives the superclass factory as its fallback.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public final ActivityComponentManager getActivityComponent() {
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
    // Called after super.onCreate. The handle is attached only when the application is a
    // GeneratedComponentManager and the handle reports attachable.
    initHiltInternal();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  public void injectOnce() {
    // Marked before the inject call, so a reentrant call from inside injection returns without
    // injecting again. The cast to CancelAccountInjector needs the component object to implement
    // it, or a ClassCastException is thrown.
    if (!injected) {
      injected = true;
      ((CancelAccountInjector) this.generatedComponent()).injectCancelAccount(UnsafeCasts.unsafeCast(this));
    }
  }
}
