package com.zaltenix.ui.login;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import theme.AppScaffoldKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * SettingHobbyActivity 的外层框架，内容为 lambda-1
 */
public final class SettingHobbyScaffoldContent implements Function2 {
    public static final SettingHobbyScaffoldContent INSTANCE = new SettingHobbyScaffoldContent();

    public final void content(Composer composer, int changed) {
        // Same skip rule as SettingHobbyScreenContent: (changed & 3) == 2 with a skipping composer jumps
        // to the group end.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-849239337, changed, -1, "com.zaltenix.ui.login.ComposableSingletons$SettingHobbyActivityKt.lambda-2.<anonymous> (SettingHobbyActivity.kt:71)");
            }
            // Passes the shared screenContent instance, so the scaffold content is the same object on
            // every recomposition.
            AppScaffoldKt.AppScaffold(SettingHobbyComposables.INSTANCE.getScreenContent(), composer, 6);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return;
            }
            return;
        }
        composer.skipToGroupEnd();
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        content((Composer) p1, ((Number) p2).intValue());
        return Unit.INSTANCE;
    }
}
