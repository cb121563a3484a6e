/*
 * Base for PersonalDetailsActivity that adds Dagger Hilt injection to BaseActivity. Injection
 * starts from a context-available callback registered in the constructor, not from the constructor
 * itself, so it runs once the activity has a context. injectOnce, generatedComponent and
 * initHiltInternal all reach the same ActivityComponentManager through getActivityComponent, which
 * creates it on first use. The saved-state holder is attached in onCreate and cleared in
 * onDestroy.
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

public abstract class Hilt_PersonalDetailsActivity extends BaseActivity implements GeneratedComponentManager<Object> {
  public volatile ActivityComponentManager activityComponent;

  public final Object componentLock = new Object();

  public boolean injected = false;

  public SavedStateHandleHolder savedStateHandleHolder;

  private void initHiltInternal() {
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = getActivityComponent().getSavedStateHandleHolder();
      // Only an invalid holder is given this activity's default view-model creation extras.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  public Hilt_PersonalDetailsActivity() {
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
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public final ActivityComponentManager getActivityComponent() {
    // The unlocked check skips synchronization once the manager exists; the second check inside
    // the lock stops two racing threads from each creating one.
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
    // This is skipped entirely when the application is not a GeneratedComponentManager.
    initHiltInternal();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // savedStateHandleHolder is null when initHiltInternal skipped attaching, so there is nothing to
    // release.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  public void injectOnce() {
    if (!injected) {
      // The flag flips first, so injection runs at most once per instance even if
      // onContextAvailable fires again. unsafeCast hands this to injectPersonalDetails as a
      // PersonalDetailsActivity, which holds only when the runtime object is one.
      injected = true;
      ((PersonalDetailsInjector) this.generatedComponent()).injectPersonalDetails(UnsafeCasts.unsafeCast(this));
    }
  }
}
