/*
 * Renders SettingHobbyScreen as a singleton Compose lambda body, skipping when the composer allows
 * and wrapping the call in trace events while tracing is on.
 */
package com.zaltenix.ui.login;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * SettingHobbyActivity 的界面内容
 */
public final class SettingHobbyScreenContent implements Function2 {
    public static final SettingHobbyScreenContent INSTANCE = new SettingHobbyScreenContent();

    public final void content(Composer composer, int changed) {
        // The body runs unless the low two bits of changed equal 2 and the composer is skipping;
        // for example, changed = 6 gives 6 & 3 = 2, so a skipping composer jumps to the group end
        // instead.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1732209132, changed, -1, "com.zaltenix.ui.login.ComposableSingletons$SettingHobbyActivityKt.lambda-1.<anonymous> (SettingHobbyActivity.kt:72)");
            }
            SettingHobbyScreenKt.SettingHobbyScreen(null, composer, 0, 1);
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
