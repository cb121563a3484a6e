/*
 * Component-side contract that Hilt_CancelAccountActivity.injectOnce calls to inject a
 * CancelAccountActivity.
 */
package com.zaltenix.ui.me.setting;

public interface CancelAccountInjector {
  void injectCancelAccount(CancelAccountActivity cancelAccountActivity);
}
