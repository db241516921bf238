/*
 * Renders a pill-shaped slide-to-confirm control whose thumb is dragged between two anchors, Start
 * at 0 and End at the track width minus the height. UrSlider owns one AnchoredDraggableState, and
 * several things read its offset: Track attaches the drag gesture, Thumb draws the filled path and
 * places the button, Hint fades its text, and swipeHapticEffect ticks at the midpoint. Three
 * LaunchedEffects link the state to the caller. One reports a settled swipe through onSubmit, and
 * two move the thumb back to the anchor that matches isOn when isOn or the loading flag changes.
 */
package com.elterel.unitedrentals.customviews.compose

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.DraggableAnchors
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.anchoredDraggable
import androidx.compose.foundation.gestures.animateTo
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.util.extensions.blendWithBackgroundFullAlpha
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import kotlin.math.exp
import kotlin.math.pow
import kotlin.math.roundToInt

/**
 * Compose implementation of the classical Android Slide-To-Unlock widget.
 *
 * @param loadingHint The hint text displayed when the widget is in a loading state.
 * @param baseHint The hint text displayed when the widget is in a normal state.
 * @param onSubmit Lambda function to be executed when the sliding action is completed.
 * @param isLoadingState State flag indicating whether the widget is in a loading state.
 * @param height The height of the widget.
 * @param horizontalPadding The horizontal padding of the widget.
 * @param colors Colors for various elements of the widget.
 * @param thumbDrawable The drawable resource for the thumb/button in its normal state.
 * @param disabledStateContent Optional composable content to display when the widget is disabled.
 * @param switchAutomatically When true, the thumb is animated to the opposite anchor whenever isOn changes
 * and onSubmit is not invoked after a swipe.
 * **Example**
 *
    LightDarkPreview {
        UrSlider(
            baseHint = "Drag to sign in",
            loadingHint = "Loading",
            isLoadingState = mutableStateOf(false),
            onSubmit = {},
            isOn = false,
            switchAutomatically = false,
        )
    }
 */
@Composable
fun UrSlider(
    modifier: Modifier = Modifier,
    isOn: Boolean,
    height: Dp = 48.dp,
    horizontalPadding: Dp = spacing.default,
    baseHint: String,
    loadingHint: String,
    colors: UrSliderColors = urSliderColors(),
    @DrawableRes thumbDrawable: Int = R.drawable.slider_button,
    isLoadingState: State<Boolean>,
    onSubmit: (isOn: Boolean) -> Unit,
    switchAutomatically: Boolean,
    disabledStateContent: (@Composable () -> Unit)? = null,
) {
    val density = LocalDensity.current
    val haptic = LocalHapticFeedback.current

    // The state is remembered without keys, so a later change of isOn does not rebuild it. Only
    // the LaunchedEffect keyed on isOn moves the thumb after the first composition.
    val swipeableState: AnchoredDraggableState<UrSliderAnchor> = remember {
        // sets initial value to isOn argument
        AnchoredDraggableState(initialValue = if (isOn) UrSliderAnchor.End else UrSliderAnchor.Start)
    }
    // This holds the last settled anchor it has seen. The first run of the effect below then sees
    // no change and does not call onSubmit just because the slider was composed.
    val previousValue = remember { mutableStateOf(swipeableState.settledValue) }

    // A swipe counts as a success only when it settles on the anchor opposite isOn. It then
    // reports the new value, !isOn. For example, with isOn false, settling on End calls
    // onSubmit(true). When switchAutomatically is set, nothing is reported.
    LaunchedEffect(swipeableState.settledValue) {
        if (previousValue.value != swipeableState.settledValue) {
            previousValue.value = swipeableState.settledValue

            val successValue = if (isOn) UrSliderAnchor.Start else UrSliderAnchor.End
            if (swipeableState.settledValue == successValue && !switchAutomatically) {
                onSubmit(!isOn)
            }
        }
    }

    // With switchAutomatically the thumb goes to the anchor opposite isOn, so isOn true sends it
    // to Start. Otherwise it goes to the anchor that matches isOn, which puts the thumb back in
    // line after the caller changes the value.
    LaunchedEffect(isOn) {
        val targetAnchor = if (switchAutomatically) {
            if (isOn) {
                UrSliderAnchor.Start
            } else {
                UrSliderAnchor.End
            }
        } else {
            if (isOn) {
                UrSliderAnchor.End
            } else {
                UrSliderAnchor.Start
            }
        }

        swipeableState.animateTo(targetAnchor)
    }

    // When loading ends, the thumb goes back to the anchor that matches the current isOn. If the
    // caller kept isOn unchanged after a submit, for example because the action failed, the thumb
    // returns to where it started.
    LaunchedEffect(isLoadingState.value) {
        if (!isLoadingState.value) {
            swipeableState.animateTo(
                if (isOn) UrSliderAnchor.End else UrSliderAnchor.Start
            )
        }
    }

    // This colour is used for the filled path behind the thumb. The traveledPath colour is passed
    // to blendWithBackgroundFullAlpha against the surface colour before it is drawn.
    val traveledPathColor =
        blendWithBackgroundFullAlpha(foreground = colors.traveledPath, background = themeColor.surface)

    BoxWithConstraints(
        modifier = Modifier
            .padding(horizontal = horizontalPadding)
    ) {
        // calculate the length the handle can travel across the track. This is 100% - height.
        val travelDistance = with(density) { maxWidth.toPx() - height.toPx() }

        // calculates the halfway point of track width
        val halfTrackWidth = (with(density) { maxWidth.toPx() - height.toPx() } / 2f)

        // The anchors are set again on every recomposition of this scope, so they follow the
        // measured width. For example, a width of 360dp and a height of 48dp at density 2 give End
        // at 720 − 96 = 624px, and the midpoint used for haptics at 312px.
        swipeableState.updateAnchors(
            DraggableAnchors {
                UrSliderAnchor.Start at 0f
                UrSliderAnchor.End at travelDistance
            },
        )

        // The key is the remembered state, which never changes. So the collector starts once and
        // keeps the midpoint and switchAutomatically values it was given at launch.
        LaunchedEffect(swipeableState) {
            swipeHapticEffect(
                swipeableState = swipeableState,
                trackWidth = halfTrackWidth,
                autoSubmit = switchAutomatically,
                haptic = haptic
            )
        }
        // Dragging is turned off while loading or when disabledStateContent is given. In that case
        // the content replaces both the thumb and the hint.
        Track(
            modifier = modifier,
            swipeableState = swipeableState,
            height = height,
            enabled = disabledStateContent == null && !isLoadingState.value,
            startColor = colors.track
        ) {
            if (disabledStateContent != null) {
                disabledStateContent()
            } else {
                // The offset is passed as a lambda, so it is read inside the draw and placement
                // blocks, not during composition.
                Thumb(
                    isLoading = isLoadingState.value,
                    drawable = thumbDrawable,
                    buttonSize = height - spacing.nano,
                    offsetProvider = { swipeableState.offset },
                    reversed = isOn,
                    maxWidth = travelDistance,
                    traveledPathColor = traveledPathColor
                )

                // The fraction is the offset divided by the travel distance: 0 at Start and 1 at
                // End.
                Hint(
                    text = if (isLoadingState.value) loadingHint else baseHint,
                    swipeFractionProvider = {
                        swipeableState.offset / travelDistance
                    },
                    startColor = colors.hint,
                    reversed = isOn,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(PaddingValues(horizontal = height + spacing.nano)),
                    fixedColor = colors.fixedHint
                )
            }
        }
    }
}


@Composable
private fun Track(
    modifier: Modifier,
    swipeableState: AnchoredDraggableState<UrSliderAnchor>,
    height: Dp,
    enabled: Boolean,
    startColor: Color,
    content: @Composable BoxScope.() -> Unit,
) {
    // RoundedCornerShape(50) rounds the corners by 50 percent, which makes the track background a
    // pill. The drag modifier comes before the background, so the whole track area takes the drag.
    Box(
        modifier = modifier
            .height(height)
            .fillMaxWidth()
            .anchoredDraggable(
                state = swipeableState,
                orientation = Orientation.Horizontal,
                enabled = enabled
            )
            .background(startColor, RoundedCornerShape(50)),
    ) {
        content()
    }
}

/**
 * The box fills the track. The filled path is drawn behind it, and the button is placed inside it,
 * moved left or right by the offset.
 */
@Composable
private fun Thumb(
    isLoading: Boolean,
    progressIndicatorColor: Color = themeColor.primary,
    strokeWidth: Dp = 2.dp,
    drawable: Int,
    buttonSize: Dp,
    offsetProvider: () -> Float,
    reversed: Boolean,
    maxWidth: Float,
    traveledPathColor: Color
) {
    Box(
        modifier = Modifier
            .drawBehind {
                var color = traveledPathColor
                val offset = offsetProvider()
                // The path is hidden only while the thumb sits on its resting anchor. That is
                // offset 0 when isOn is false, or offset maxWidth when isOn is true.
                if (!reversed) {
                    if (offset == 0f) {
                        color = Color.Transparent
                    }
                } else {
                    if (offset == maxWidth) {
                        color = Color.Transparent
                    }
                }

                // When isOn is false, the path starts at x 0 and is buttonSize + offset + 2dp
                // wide, so it trails the thumb from the left. When reversed, it starts at the
                // offset and is buttonSize + (maxWidth − offset) + 2dp wide, so it runs to the
                // right end. Half the height is used as the corner radius to keep the ends round.
                val path = Path()
                val insetLeft = if (reversed) offset else 0f
                val insetRight = if (reversed) maxWidth - offset else offset
                path.addRoundRect(
                    RoundRect(
                        Rect(
                            offset = Offset(Offset.Zero.x + insetLeft, Offset.Zero.y),
                            size = Size(
                                width = buttonSize.toPx() + insetRight + 2.dp.toPx(),
                                height = size.height
                            )
                        ),
                        radiusX = size.height / 2,
                        radiusY = size.height / 2
                    )
                )
                drawPath(path, color)
            }
            .fillMaxSize()
    ) {
        // The offset block is read during placement. Moving the thumb therefore places it again
        // without running composition again.
        Box(modifier = Modifier
            .width(buttonSize)
            .align(Alignment.CenterStart)
            .offset { IntOffset(offsetProvider().roundToInt(), 0) }) {
            ThumbButton(
                isLoading = isLoading,
                buttonSize = buttonSize,
                progressIndicatorColor = progressIndicatorColor,
                strokeWidth = strokeWidth,
                drawable = drawable,
                modifier = Modifier.align(Alignment.Center)
            )
        }
    }
}

@Composable
private fun ThumbButton(
    isLoading: Boolean,
    buttonSize: Dp,
    progressIndicatorColor: Color = themeColor.primary,
    strokeWidth: Dp = 2.dp,
    drawable: Int = R.drawable.slider_button,
    modifier: Modifier
) {
    // The padding comes before the background, so the visible circle is buttonSize minus
    // spacing.nano on each side.
    Box(
        modifier = modifier
            .size(buttonSize)
            .padding(spacing.nano)
            .background(themeColor.surface, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        if (isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                color = progressIndicatorColor,
                strokeWidth = strokeWidth,
                trackColor = themeColor.surfaceVariant,
            )
        } else {
            Image(
                modifier = Modifier.align(Alignment.Center),
                painter = painterResource(drawable),
                contentDescription = null,
            )
        }
    }
}

@Composable
private fun Hint(
    text: String,
    swipeFractionProvider: () -> Float,
    startColor: Color,
    reversed: Boolean,
    modifier: Modifier = Modifier,
    fixedColor: Color? = null
) {
    // The derived state is remembered per value of reversed. It recalculates the colour whenever
    // the swipe fraction changes, and the text is recomposed only when the resulting colour
    // differs.
    val endColor = themeColor.onSurface
    val swipeColor = remember(reversed) {
        derivedStateOf {

            val swipeFraction = swipeFractionProvider()
            // When reversed, the start and end colours are swapped, so the text fades from
            // onSurface back to the hint colour as the thumb returns toward Start.
            val value = when (reversed) {
                true -> calculateHintTextColor(
                    swipeFraction = swipeFraction,
                    startColor = endColor,
                    endColor = startColor
                )

                false -> calculateHintTextColor(
                    swipeFraction = swipeFraction,
                    startColor = startColor,
                    endColor = endColor
                )
            }
            value
        }
    }

    // If fixedColor is set, it replaces the swipe-driven colour, and the text keeps one colour and
    // full alpha.
    UrText(
        modifier = modifier, text = text, color = fixedColor ?: swipeColor.value, style = themeTypo.bodySmall
    )
}


/**
 * The hue moves fully to endColor by the time the fraction reaches 0.35. Alpha follows 1 −
 * 2·exp(−(f − 0.5)² / 0.08), clamped to 0..1. At f = 0 this is about 1 − 2·0.044 ≈ 0.91. At f =
 * 0.5 it is −1, clamped to 0. The text is fully transparent for f between about 0.26 and 0.74.
 */
private fun calculateHintTextColor(
    swipeFraction: Float, startColor: Color, endColor: Color
): Color {
    val colorFraction = (swipeFraction / 0.35f).coerceIn(0f, 1f)
    val alpha = swipeFraction.coerceIn(0f, 1f) - 0.5f
    val alphaFraction =
        (1f - exp(-alpha.pow(2) / (2f * 0.2f.pow(2))) * 2f).coerceIn(0f, 1f)


    return lerp(
        start = startColor, stop = endColor, fraction = colorFraction,
    ).copy(alpha = alphaFraction)
}

/**
 * This preview uses a local loading state that is never changed, so it shows only the idle slider.
 */
@Composable
@Preview
private fun UrSliderPreview() {
    val isLoadingState = remember { mutableStateOf(false) }
    UrSlider(
        isOn = false,
        baseHint = "Slide to confirm",
        loadingHint = "Confirming...",
        isLoadingState = isLoadingState,
        onSubmit = {},
        switchAutomatically = false
    )
}

/**
 * Start is offset 0 and End is the full travel distance, as set by updateAnchors above.
 */
enum class UrSliderAnchor { Start, End }

/** Colours of UrSlider: the track, the hint text (fixedHint, when set, keeps one colour while swiping) and the path behind the thumb. */
data class UrSliderColors(
    val track: Color,
    val hint: Color,
    val fixedHint: Color?,
    val traveledPath: Color,
)

/**
 * By default, the traveled path is the primary colour at 30 percent alpha, and fixedHint is null,
 * so the hint colour changes with the swipe.
 */
@Composable
fun urSliderColors(
    track: Color = themeColor.surfaceVariant,
    hint: Color = themeColor.primary,
    fixedHint: Color? = null,
    traveledPath: Color = themeColor.primary.copy(alpha = 0.3f),
) = UrSliderColors(track, hint, fixedHint, traveledPath)

/** A haptic tick each time a user's drag carries the thumb across the middle of the track. */
private suspend fun swipeHapticEffect(
    swipeableState: AnchoredDraggableState<UrSliderAnchor>,
    trackWidth: Float,
    autoSubmit: Boolean,
    haptic: HapticFeedback,
) {
    /**
     * This starts as null, so the first offset collected only records which side the thumb is on,
     * and no tick fires on launch.
     */
    var pastHalf: Boolean? = null
    /**
     * Offsets are collected from every movement, including the animateTo calls. NaN values, which
     * the state reports before its anchors are set, are skipped. A tick fires whenever the thumb
     * crosses the midpoint in either direction, unless autoSubmit is set.
     */
    snapshotFlow { swipeableState.offset }.collect { offset ->
        if (offset.isNaN()) return@collect
        val nowPastHalf = offset >= trackWidth
        if (!autoSubmit && pastHalf != null && pastHalf != nowPastHalf) {
            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        }
        pastHalf = nowPastHalf
    }
}
