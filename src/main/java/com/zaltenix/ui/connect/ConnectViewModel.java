/*
 * Final BaseViewModel subtype that declares no members of its own.
 */
package com.zaltenix.ui.connect;

import androidx.compose.runtime.internal.StabilityInferred;

import com.zaltenix.base.BaseViewModel;

@StabilityInferred(parameters = 1)
public final class ConnectViewModel extends BaseViewModel {
}
