/*
 * Contract through which Hilt_MemberActivity.injectOnce has the component inject a MemberActivity.
 */
package com.zaltenix.ui.me.member;

public interface MemberInjector {
  void injectMember(MemberActivity memberActivity);
}
