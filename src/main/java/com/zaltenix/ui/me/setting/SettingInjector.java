/*
 * Implemented by the component; Hilt_SettingActivity.injectOnce casts to it to inject a
 * SettingActivity.
 */
package com.zaltenix.ui.me.setting;

public interface SettingInjector {
  void injectSetting(SettingActivity settingActivity);
}
