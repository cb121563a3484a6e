/*
 * Shows content in a Compose Dialog that animates in and out from one side. A single
 * MutableTransitionState drives the animation. Each way of closing (the back key, an outside tap
 * or isActiveClose) only turns its target to false. The dialog window stays while the content
 * slides out, and onDismiss is called only after that exit has settled.
 */
package com.renmerix.dialog.any_pop

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider

/**
 * A dialog whose content slides in from the side that properties.enterExitTransition names and
 * slides out the same way. Setting isActiveClose closes it from inside its content; the back key and
 * a tap outside close it as properties allow; maskVisible dims what lies behind, clipToBounds clips the content. Each close ends in onDismiss once the slide is over.
 */
@Composable
fun AnyPopDialog(
    modifier: Modifier = Modifier,
    isActiveClose: Boolean = false,
    properties: AnyPopProperties,
    onDismiss: () -> Unit,
    content: @Composable () -> Unit
) {
    // The state starts at false with target true, so the content animates in on first composition
    // instead of appearing at once.
    val shown = remember { MutableTransitionState(false).apply { targetState = true } }
    // Keyed on isActiveClose, so a change to true starts the exit; changing it back to false does
    // not reopen the dialog.
    LaunchedEffect(isActiveClose) {
        if (isActiveClose) shown.targetState = false
    }
    // Rechecked each time the animation settles. All three conditions together mean an exit has
    // finished. At start the target is true, so onDismiss runs only after a close.
    LaunchedEffect(shown.currentState, shown.isIdle) {
        if (shown.isIdle && !shown.currentState && !shown.targetState) onDismiss()
    }
    val position = properties.enterExitTransition
    // A back press or outside click, where DialogProperties allow it, only starts the exit
    // animation.
    Dialog(
        onDismissRequest = { shown.targetState = false },
        properties = DialogProperties(
            dismissOnBackPress = properties.dismissOnBackPress,
            dismissOnClickOutside = properties.dismissOnClickOutside,
            securePolicy = properties.securePolicy,
            usePlatformDefaultWidth = properties.usePlatformDefaultWidth,
            decorFitsSystemWindows = properties.decorFitsSystemWindows
        )
    ) {
        // Clears the dim behind the dialog when the mask is off, through the window that hosts
        // this view.
        if (!properties.maskVisible) {
            (LocalView.current.parent as? DialogWindowProvider)?.window?.setDimAmount(0f)
        }
        // Fills the dialog and catches taps around the content, with no ripple; it is disabled
        // when outside taps may not close.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable(remember { MutableInteractionSource() }, null, enabled = properties.dismissOnClickOutside) {
                    shown.targetState = false
                },
            contentAlignment = when (position) {
                AnyPopPosition.TOP -> Alignment.TopCenter
                AnyPopPosition.LEFT -> Alignment.CenterStart
                AnyPopPosition.RIGHT -> Alignment.CenterEnd
                AnyPopPosition.BOTTOM -> Alignment.BottomCenter
            }
        ) {
            // Each offset is the content's full size: -it starts it one whole height or width past
            // the top or left edge. For example, a 300-px sheet from BOTTOM starts 300 px below
            // its place.
            AnimatedVisibility(
                visibleState = shown,
                enter = fadeIn() + when (position) {
                    AnyPopPosition.TOP -> slideInVertically { -it }
                    AnyPopPosition.LEFT -> slideInHorizontally { -it }
                    AnyPopPosition.RIGHT -> slideInHorizontally { it }
                    AnyPopPosition.BOTTOM -> slideInVertically { it }
                },
                exit = fadeOut() + when (position) {
                    AnyPopPosition.TOP -> slideOutVertically { -it }
                    AnyPopPosition.LEFT -> slideOutHorizontally { -it }
                    AnyPopPosition.RIGHT -> slideOutHorizontally { it }
                    AnyPopPosition.BOTTOM -> slideOutVertically { it }
                }
            ) {
                val area = if (properties.clipToBounds) modifier.clipToBounds() else modifier
                // The empty click handler consumes taps on the content, so they never reach the
                // outer box and close the dialog.
                Box(area.clickable(remember { MutableInteractionSource() }, null) {}) { content() }
            }
        }
    }
}
