/*
 * Contract the activity component implements so Hilt_EditInfoActivity.injectOnce can inject an
 * EditInfoActivity.
 */
package com.zaltenix.ui.me;

public interface EditInfoInjector {
  void injectEditInfo(EditInfoActivity editInfoActivity);
}
