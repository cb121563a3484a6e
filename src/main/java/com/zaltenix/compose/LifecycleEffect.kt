/*
 * Lets a composable react to lifecycle events of the LifecycleOwner in scope by passing an
 * optional callback for each event, and skips any callback that is null. A DisposableEffect adds
 * one observer when the composable enters composition. It removes that observer when the
 * composable leaves or the owner changes, and a change of owner attaches a new observer to the new
 * owner.
 */
package com.zaltenix.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner

/**
 * 生命周期
 * 1. onCreate: 创建
 * 2. onStart: 启动
 * 3. onResume: 可见可交互
 * 4. onPause: 可见不可交互
 * 5. onStop: 不可见
 * 6. onDestroy: 销毁
 */
@Composable
fun lifecycleEffect(
    onCreate: (() -> Unit)? = null,
    onStart: (() -> Unit)? = null,
    onResume: (() -> Unit)? = null,
    onPause: (() -> Unit)? = null,
    onStop: (() -> Unit)? = null,
    onDestroy: (() -> Unit)? = null
) {
    val owner = LocalLifecycleOwner.current
    // Keyed only on owner, so the observer keeps the callbacks captured when the effect started,
    // and lambdas passed on later recompositions are not used until the owner changes.
    DisposableEffect(owner) {
        val observer =
            LifecycleEventObserver { _: LifecycleOwner, event: Lifecycle.Event ->
                when (event) {
                    Lifecycle.Event.ON_CREATE -> {
                        onCreate?.invoke()
                    }
                    Lifecycle.Event.ON_START -> {
                        onStart?.invoke()
                    }
                    Lifecycle.Event.ON_RESUME -> {
                        onResume?.invoke()
                    }
                    Lifecycle.Event.ON_PAUSE -> {
                        onPause?.invoke()
                    }
                    Lifecycle.Event.ON_STOP -> {
                        onStop?.invoke()
                    }
                    Lifecycle.Event.ON_DESTROY -> {
                        onDestroy?.invoke()
                    }
                    else -> {

                    }
                }
            }
        // Adding an observer replays events up to the current state, so an owner that is already
        // resumed delivers ON_CREATE, ON_START and ON_RESUME at once.
        owner.lifecycle.addObserver(observer)
        // ON_DESTROY reaches the callback only if the owner is destroyed while this composable is
        // still composed.
        onDispose {
            owner.lifecycle.removeObserver(observer)
        }
    }
}
