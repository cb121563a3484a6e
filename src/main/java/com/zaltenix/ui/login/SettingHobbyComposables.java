package com.zaltenix.ui.login;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

/**
 * SettingHobbyActivity 使用的单例 Compose lambda
 */
public final class SettingHobbyComposables {
    public static final SettingHobbyComposables INSTANCE = new SettingHobbyComposables();
    /**
     * Keys 1732209132 and -849239337 match the trace keys used in SettingHobbyScreenContent and
     * SettingHobbyScaffoldContent.
     */
    public static Function2 screenContent = ComposableLambdaKt.composableLambdaInstance(1732209132, false, SettingHobbyScreenContent.INSTANCE);
    /**
     * scaffoldContent reads screenContent through getScreenContent only when it runs, not during class initialization.
     */
    public static Function2 scaffoldContent = ComposableLambdaKt.composableLambdaInstance(-849239337, false, SettingHobbyScaffoldContent.INSTANCE);

    public final Function2 getScreenContent() {
        return screenContent;
    }

    public final Function2 getScaffoldContent() {
        return scaffoldContent;
    }
}
