/*
 * Empty final type marked for Compose stability inference, with no behavior.
 */
package com.zaltenix.json;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class ParamsProperty {
    public static final int $stable = 0;
}
