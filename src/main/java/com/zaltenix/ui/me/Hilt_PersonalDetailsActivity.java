package com.zaltenix.ui.me;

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
 * Base for PersonalDetailsActivity. Its component is created lazily and injection happens once per
 * instance.
 */
public abstract class Hilt_PersonalDetailsActivity extends BaseActivity implements GeneratedComponentHolder {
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

  public Hilt_PersonalDetailsActivity() {
    super();
    // The listener fires when the context attaches, so injected fields are ready before onCreate
    // code uses them.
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
        // Rechecked inside the lock, since another thread may have created the manager after the
        // first null check.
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
    // This is skipped entirely when the application is not a GeneratedComponentHolder.
    initHiltInternal();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // lifecycleHandle is null when initHiltInternal skipped attaching, so there is nothing to
    // release.
    if (lifecycleHandle != null) {
      lifecycleHandle.release();
    }
  }

  public void injectOnce() {
    if (!injected) {
      // The flag is marked first so later context callbacks never inject a second time.
      injected = true;
      ((PersonalDetailsInjector) this.generatedComponent()).injectPersonalDetails((PersonalDetailsActivity) ActivityUnsafeCasts.unsafeCast(this));
    }
  }
}
