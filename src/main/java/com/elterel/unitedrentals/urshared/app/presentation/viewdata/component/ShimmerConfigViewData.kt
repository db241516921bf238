/*
 * Holds the colours, alphas, blur, speed and gradient of a shimmer effect, with defaults for every
 * field and animation on.
 */
package com.elterel.unitedrentals.urshared.app.presentation.viewdata.component

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor

/**
 * The default gradient has two pairs, 0f to 1f and 1f to 1f, so both entries share the second
 * value 1f.
 */
data class ShimmerConfigViewData(
    val baseColor: SharedThemeColor = SharedThemeColor.lightGray,
    val highlightColor: SharedThemeColor = SharedThemeColor.midGray,
    val baseAlpha: Float = 0.40f,
    val highlightAlpha: Float = 0.30f,
    val blur: Float = 18f,
    val speed: Float = 1.15f,
    val gradient: List<Pair<Float, Float>> = listOf(0f to 1f, 1f to 1f),
    val animated: Boolean = true,
)
