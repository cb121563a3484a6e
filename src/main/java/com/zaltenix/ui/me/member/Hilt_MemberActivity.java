/*
 * Base for MemberActivity that combines BaseActivity with Dagger Hilt's activity component.
 * Construction only registers a listener; when a context arrives, the listener calls injectOnce,
 * which injects through the component cast to MemberInjector. getActivityComponent builds one
 * ActivityComponentManager under componentLock. onCreate and onDestroy use it to attach and clear
 * the SavedStateHandleHolder.
 */
package com.zaltenix.ui.me.member;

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

public abstract class Hilt_MemberActivity extends BaseActivity implements GeneratedComponentManager<Object> {
  public volatile ActivityComponentManager activityComponent;

  public final Object componentLock = new Object();

  /**
   * Guards injectOnce; once set it stays true for the life of the instance.
   */
  public boolean injected = false;

  public SavedStateHandleHolder savedStateHandleHolder;

  private void initHiltInternal() {
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = getActivityComponent().getSavedStateHandleHolder();
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  public Hilt_MemberActivity() {
    super();
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        // Delegates to the public injectOnce, which ignores every call after the first, whoever
        // makes it.
        injectOnce();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    // Final and routed through getActivityComponent, so the component returned always comes from
    // the manager kept in activityComponent.
    return getActivityComponent().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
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
   * Overridable hook that getActivityComponent uses to build the manager.
   */
  public ActivityComponentManager createActivityComponent() {
    return new ActivityComponentManager(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The component must exist first. A non-holder application leaves savedStateHandleHolder null.
    initHiltInternal();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Null when initHiltInternal never ran its branch, so clearing is skipped.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  public void injectOnce() {
    if (!injected) {
      injected = true;
      ((MemberInjector) this.generatedComponent()).injectMember(UnsafeCasts.unsafeCast(this));
    }
  }
}
