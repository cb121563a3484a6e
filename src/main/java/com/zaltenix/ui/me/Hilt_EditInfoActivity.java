/*
 * Base for EditInfoActivity that connects BaseActivity to Dagger Hilt. The constructor registers a
 * context listener that runs injectOnce. injectOnce asks the lazily built ActivityComponentManager
 * for its component, casts it to EditInfoInjector and injects this activity. onCreate later pulls
 * the SavedStateHandleHolder from the same manager, and onDestroy clears it.
 */
package com.zaltenix.ui.me;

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

public abstract class Hilt_EditInfoActivity extends BaseActivity implements GeneratedComponentManager<Object> {
  /**
   * Volatile so a thread that sees it non-null also sees a fully built manager;
   * getActivityComponent is the only method here that writes it.
   */
  public volatile ActivityComponentManager activityComponent;

  public final Object componentLock = new Object();

  /**
   * Set before the inject call, so a later call to injectOnce skips injection even if the first
   * call threw.
   */
  public boolean injected = false;

  public SavedStateHandleHolder savedStateHandleHolder;

  private void initHiltInternal() {
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = getActivityComponent().getSavedStateHandleHolder();
      // Extras are supplied only while the holder reports invalid; a holder that is not invalid
      // keeps what it already has.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  public Hilt_EditInfoActivity() {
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
    // Passes BaseActivity's factory as the delegate that Hilt's activity factory wraps for view
    // models.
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

  /**
   * Public and non-final, so a subclass can return a different manager; getActivityComponent calls
   * it only while activityComponent is still null.
   */
  public ActivityComponentManager createActivityComponent() {
    return new ActivityComponentManager(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This runs after super.onCreate. If the application holds no component, savedStateHandleHolder stays
    // null.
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
    if (!injected) {
      injected = true;
      ((EditInfoInjector) this.generatedComponent()).injectEditInfo(UnsafeCasts.unsafeCast(this));
    }
  }
}
