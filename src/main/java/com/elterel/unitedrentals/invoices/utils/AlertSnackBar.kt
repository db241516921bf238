/*
 * Shows error messages in a snackbar that can be closed by tap, double tap, horizontal swipe or
 * its action button. The public ShowErrorSnackBar filters out errors that should not appear. Its
 * private overload then starts an effect that suspends on showSnackbar and sends the result to the
 * callbacks. AlertSnackBar hosts what is shown, and AlertSnackBarContent draws the message and
 * optional action. The showing side and the hosting side share only the SnackbarHostState, so both
 * must be given the same instance for a requested snackbar to appear.
 */
package com.elterel.unitedrentals.invoices.utils

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.DraggableAnchors
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.anchoredDraggable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.customviews.compose.UrTextButton
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.invoices.preview.ComponentPreviewWithUrTheme
import com.elterel.unitedrentals.util.ui.theme.customLightColors
import com.elterel.unitedrentals.util.ui.theme.medium
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import kotlin.math.roundToInt

/**
 * Renders the content outside any host, using fixed preview visuals and a no-op dismiss.
 */
@ThemePreviews
@Composable
fun AlertSnackBarPreview() {
    ComponentPreviewWithUrTheme {
        AlertSnackBarContent(PreviewSnackBarData(PreviewSnackBarVisuals())) {}
    }
}

@Composable
fun AlertSnackBar(
    hostState: SnackbarHostState,
) {
    // Does nothing when no snackbar is showing. Otherwise dismissing resumes the pending
    // showSnackbar call with Dismissed.
    val closeSnackBar = {
        hostState.currentSnackbarData?.dismiss()
    }
    // The Unit key installs the detector once rather than restarting it on recomposition, and its
    // taps cover the whole host area.
    val hostModifier = Modifier.pointerInput(Unit) {
        detectTapGestures(
            onDoubleTap = {
                closeSnackBar()
            },
            onTap = {
                closeSnackBar()
            },
        )
    }

    SnackbarHost(
        hostState = hostState,
        modifier = hostModifier
    ) { data ->
        AlertSnackBarContent(data = data, onDismiss = { closeSnackBar() })
    }
}

@Composable
private fun AlertSnackBarContent(
    data: SnackbarData,
    onDismiss: () -> Unit,
) {
    // Anchors are in pixels, so 8 dp is converted first; at density 2.0 the End anchor sits 16 px
    // right of Start.
    val endPadding = with(LocalDensity.current) { 8.dp.toPx() }

    // Created without keys, so the state and its two anchors are fixed at first composition, and
    // dragging is clamped between 0 and endPadding.
    val state = remember {
        AnchoredDraggableState(
            initialValue = DragAnchors.Start,
        ).apply {
            updateAnchors(
                DraggableAnchors {
                    DragAnchors.Start at 0f
                    DragAnchors.End at endPadding
                }
            )
        }
    }

    // Dismiss once a swipe has settled away from the start anchor
    if(state.currentValue != DragAnchors.Start && state.currentValue == state.targetValue) {
        // Here onDismiss is the host's closeSnackBar, which ends showSnackbar with Dismissed.
        onDismiss()
    }

    // The drag is detected on the Box, but only the Card is offset, so the card slides inside a
    // stationary touch area.
    Box(
        modifier = Modifier.anchoredDraggable(state, Orientation.Horizontal),
        contentAlignment = Alignment.TopStart
    ) {
        Card(
            modifier = Modifier
                .offset {
                    IntOffset(
                        x = state.offset.roundToInt(),
                        y = 0
                    )
                }
                .padding(8.dp)
                .fillMaxWidth()
                .wrapContentHeight(),
            shape = RoundedCornerShape(4.dp)
        ) {
            Row(
                modifier = Modifier
                    .background(themeColor.inverseSurface)
                    .padding(
                        start = spacing.default,
                        top = spacing.default,
                        end = spacing.medium,
                        bottom = spacing.medium
                    ),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically

            ) {
                // The weight gives the message the width left after the action button, so long
                // text wraps instead of pushing the button off.
                UrText(
                    text = data.visuals.message,
                    modifier = Modifier
                        .weight(1F)
                        .padding(end = spacing.default)
                    ,
                    color = themeColor.surfaceContainer,
                    style = themeTypo.bodyMedium
                )

                // The button appears only when an action label exists; performAction resumes
                // showSnackbar with ActionPerformed.
                data.visuals.actionLabel?.let {
                    UrTextButton(
                        text = it.uppercase(),
                        onClick = {
                            data.performAction()
                        },
                        colors = ButtonDefaults.textButtonColors(contentColor = customLightColors.snackBarAction),
                        contentPadding = PaddingValues(
                            horizontal = spacing.micro + spacing.nano,
                            vertical = spacing.micro + spacing.nano
                        ),
                        textStyle = themeTypo.bodyMedium.medium().copy(letterSpacing = 1.5.sp),
                        textAlign = TextAlign.End,
                    )
                }
            }
        }
    }
}

@Composable
fun ShowErrorSnackBar(
    shouldShowSnackBar: Boolean = true,
    snackbarHostState: SnackbarHostState,
    error: ReportableErrorViewData?,
    duration: SnackbarDuration = SnackbarDuration.Long,
    onDismiss: () -> Unit = {},
    onAction: () -> Unit = {}
) {
    // Returns before any effect starts, so nothing is shown and neither callback runs.
    if (!shouldShowSnackBar || error == null || !error.isForSnackBar) return

    // Arguments are passed in a different order from this function's own parameters.
    ShowErrorSnackBar(snackbarHostState, onDismiss, duration, error, onAction)
}

@Composable
private fun ShowErrorSnackBar(
    snackBarHostState: SnackbarHostState,
    onDismiss: () -> Unit,
    duration: SnackbarDuration,
    error: ReportableErrorViewData,
    onAction: () -> Unit
) {
    // Keyed on the error, so an unequal error cancels the previous effect and shows anew, while
    // recomposing with an equal error does not re-show. showSnackbar waits for earlier queued
    // snackbars before displaying.
    LaunchedEffect(error) {
        when (snackBarHostState.showSnackbar(
            message = error.message,
            actionLabel = error.actionLabel,
            withDismissAction = false,
            duration = duration,
        )) {
            // Reached on timeout or through the host's dismiss calls.
            SnackbarResult.Dismissed -> onDismiss()
            // onDismiss runs first, then the error's own action, then the caller's onAction.
            SnackbarResult.ActionPerformed -> {
                onDismiss()
                error.action()
                onAction()
            }
        }
    }
}
