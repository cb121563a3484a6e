/*
 * Wraps Compose Navigation's NavHost so every destination shares one set of 500 ms horizontal
 * slide animations as graph-wide defaults. Going forward pushes the new screen in from the right
 * and the old one out to the left, while popping reverses both directions.
 */
package com.zaltenix.compose

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost

@Composable
fun ZalteNixNavHost(
    navController: NavHostController,
    startDestination: String,
    builder: NavGraphBuilder.() -> Unit
) {
    NavHost(
        navController = navController,
        startDestination = startDestination,
        enterTransition = { enterTransition() },
        exitTransition = { exitTransition() },
        popEnterTransition = { popEnterTransition() },
        popExitTransition = { popExitTransition() },
        builder = builder
    )
}

/**
 * 自定义转场
 */
private fun AnimatedContentTransitionScope<NavBackStackEntry>.popExitTransition(): ExitTransition {
    return slideOutHorizontally(tween(500)) { it }
}

private fun AnimatedContentTransitionScope<NavBackStackEntry>.enterTransition(): EnterTransition {
    // The lambda receives the full width, so on a 1080 px wide screen the new destination starts
    // at x = 1080 and slides to 0.
    return slideInHorizontally(tween(500)) { it }
}

private fun AnimatedContentTransitionScope<NavBackStackEntry>.exitTransition(): ExitTransition {
    // The negative offset sends the covered screen off to the left, opposite to where the incoming
    // one enters.
    return slideOutHorizontally(tween(500)) { -it }
}

private fun AnimatedContentTransitionScope<NavBackStackEntry>.popEnterTransition(): EnterTransition {
    return slideInHorizontally(tween(500)) { -it }
}
