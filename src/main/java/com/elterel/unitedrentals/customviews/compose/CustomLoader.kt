/*
 * Provides loading overlays for Compose screens: a centred spinner with an optional hint, a
 * wrapper that switches between a loading screen and content, a full-screen spinner with delayed
 * fades, and an invisible box that catches taps. UrLoaderLayout reads the two State objects passed
 * to it, so it recomposes when they change. By default it renders CustomProgressBar, which calls
 * ProgressBarMessage to show the hint. Errors reach ShowErrorSnackBar only when a snackbar host is
 * supplied.
 */
package com.elterel.unitedrentals.customviews.compose

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.invoices.utils.ShowErrorSnackBar
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

@Composable
fun CustomProgressBar(transparentBackground: Boolean = true, hint: String = "") {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .clickable(enabled = false, onClick = {})
            .background(
                color = when (transparentBackground) {
                    // Transparent leaves the content underneath visible behind the spinner; the
                    // false branch covers it with the theme background at 95% opacity.
                    true -> Color.Transparent
                    false -> themeColor.background.copy(alpha = 0.95f)
                }
            ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CircularProgressIndicator()
        // An empty hint adds nothing below the spinner; see ProgressBarMessage.
        ProgressBarMessage(hint)
    }
}

/**
 * The default loadingScreen passes transparentBackground and hint on to CustomProgressBar, so a
 * custom loadingScreen makes those two parameters unused.
 */
@Composable
fun UrLoaderLayout(
    isLoading: State<Boolean>,
    errorState: State<ReportableErrorViewData?>,
    transparentBackground: Boolean = false,
    hint: String = "",
    snackbarHostState: SnackbarHostState? = null,
    onClearErrors: (() -> Unit)? = null,
    onActionSnackbar: (() -> Unit)? = null,
    loadingScreen: @Composable () -> Unit = { CustomProgressBar(transparentBackground, hint) },
    collapsedContent: @Composable () -> Unit
) {
    // Without a host state no snackbar is shown, even when errorState holds an error.
    if (snackbarHostState != null) {
        // Missing callbacks fall back to empty lambdas, and the Indefinite duration keeps the
        // snackbar up until it is dismissed or its action is used.
        ShowErrorSnackBar(
            error = errorState.value,
            snackbarHostState = snackbarHostState,
            duration = SnackbarDuration.Indefinite,
            onDismiss = onClearErrors ?: {},
            onAction = onActionSnackbar ?: {}
        )
    }
    // Reading isLoading.value here recomposes this block when loading flips, and AnimatedContent
    // animates between the two branches keyed by that Boolean.
    AnimatedContent(targetState = isLoading.value) { loading ->
        if (loading) {
            loadingScreen()
        } else {
            collapsedContent()
        }
    }
}

@Composable
private fun ProgressBarMessage(hint: String) {
    // For an empty hint the text is skipped entirely, so its top padding is not added either.
    if (hint.isNotEmpty()) {
        UrText(
            modifier = Modifier.padding(top = spacing.default),
            text = hint,
            style = themeTypo.bodyLarge,
            color = themeColor.outline
        )
    }
}

@Composable
fun FullScreenProgressBar(
    shouldShowProgressBar: Boolean = true,
    alpha: Float = 1f,
    enterDelayMillis: Int = 500,
    exitDelayMillis: Int = 500
) {
    // With the defaults, each fade starts 500 ms after shouldShowProgressBar changes and then runs
    // over tween's default 300 ms, so the spinner is fully shown about 800 ms after turning true.
    AnimatedVisibility(
        visible = shouldShowProgressBar,
        enter = fadeIn(animationSpec = tween(delayMillis = enterDelayMillis)),
        exit = fadeOut(animationSpec = tween(delayMillis = exitDelayMillis))
    ) {
        // alpha scales the opacity of the surface colour, so 1f hides the screen underneath
        // completely and lower values let it show through.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .clickable(enabled = false, onClick = {})
                .background(themeColor.surface.copy(alpha = alpha)),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CircularProgressIndicator(strokeWidth = 2.dp)
        }
    }
}

// Invisible full-screen layer that swallows taps while enabled
@Composable
fun TransparentAntiTappableBox(
    enabled: Boolean,
) {
    if (enabled) {
        // The remembered interaction source with a null indication stops taps from drawing a
        // ripple, and when enabled is false nothing is composed.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Transparent)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = { }
                ),
        )
    }
}
