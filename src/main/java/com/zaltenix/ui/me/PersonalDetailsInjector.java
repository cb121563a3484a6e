/*
 * Implemented by the activity component; Hilt_PersonalDetailsActivity.injectOnce calls it with the
 * activity.
 */
package com.zaltenix.ui.me;

public interface PersonalDetailsInjector {
  void injectPersonalDetails(PersonalDetailsActivity personalDetailsActivity);
}
