/*
 * Serializable chart data point with a label and a float value, plus an optional color, display
 * text and URL.
 */
package com.elterel.unitedrentals.urshared.app.presentation.viewdata.component

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import kotlinx.serialization.Serializable

@Serializable
data class ChartEntry(
    val label: String,
    val value: Float,
    val color: SharedThemeColor? = null,
    val displayValue: String? = null,
    val url: String? = null
)
