/*
 * A disposable-effect result that calls hideLoading on the given CreateViewModel when the effect
 * leaves composition.
 */
package com.zaltenix.ui.create

import androidx.compose.runtime.DisposableEffectResult

import com.zaltenix.ui.create.viewmodel.CreateViewModel

internal class ViewModelDisposeEffect(private val model: CreateViewModel) : DisposableEffectResult {

    override fun dispose() {
        model.hideLoading()
    }
}
