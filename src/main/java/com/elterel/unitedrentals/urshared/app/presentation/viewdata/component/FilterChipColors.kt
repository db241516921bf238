package com.elterel.unitedrentals.urshared.app.presentation.viewdata.component

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import kotlinx.serialization.Serializable

/**
 * Theme-based, nullable colour overrides for a filter chip.
 *
 * Each property is optional and defaults to null when absent from the serialized data.
 */
@Serializable
data class FilterChipColors(
    val textColor: SharedThemeColor? = null,
    val iconColor: SharedThemeColor? = null,
    val containerColor: SharedThemeColor? = null,
    val selectedTextColor: SharedThemeColor? = null,
    val selectedIconColor: SharedThemeColor? = null,
    val selectedContainerColor: SharedThemeColor? = null,
    val disabledTextColor: SharedThemeColor? = null,
    val disabledIconColor: SharedThemeColor? = null,
    val disabledContainerColor: SharedThemeColor? = null,
)
