package com.zaltenix.ui.login;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

/**
 * SettingHobbyActivity 使用的单例 Compose lambda
 */
public final class SettingHobbyComposables {
    public static final SettingHobbyComposables INSTANCE = new SettingHobbyComposables();
    /**
     * Keys 1732209132 and -849239337 match the trace keys used in SettingHobbyLambda1 and
     * SettingHobbyLambda2.
     */
    public static Function2 lambda1 = ComposableLambdaKt.composableLambdaInstance(1732209132, false, SettingHobbyLambda1.INSTANCE);
    /**
     * lambda2 reads lambda1 through getLambda1 only when it runs, not during class initialization.
     */
    public static Function2 lambda2 = ComposableLambdaKt.composableLambdaInstance(-849239337, false, SettingHobbyLambda2.INSTANCE);

    public final Function2 getLambda1() {
        return lambda1;
    }

    public final Function2 getLambda2() {
        return lambda2;
    }
}
