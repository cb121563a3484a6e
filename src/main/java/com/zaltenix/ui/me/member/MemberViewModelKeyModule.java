package com.zaltenix.ui.me.member;

public abstract class MemberViewModelKeyModule {

    /**
     * Hilt's key-module entry for MemberViewModel: getViewModelKeys() maps its class name to this
     * true, which marks it as a Hilt view model.
     */
    public static boolean provide() {
        return true;
    }
}
