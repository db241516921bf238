/*
 * Provides one enter transition that combines a one-second fade-in with a slide downward from
 * above.
 */
package com.elterel.unitedrentals.util.compose

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * The offset lambda negates the full height, so a 200-pixel element starts 200 pixels above its
 * place; remember keeps the lambda across recompositions.
 */
@Composable
fun fadeInWithEnterSlide(): EnterTransition = fadeIn(animationSpec = tween(1000)) +
        slideInVertically(
            animationSpec = tween(1000),
            initialOffsetY = remember { { fullHeight: Int -> -fullHeight } }
        )
