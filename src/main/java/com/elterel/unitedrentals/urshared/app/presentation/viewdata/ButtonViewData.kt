package com.elterel.unitedrentals.urshared.app.presentation.viewdata

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedFontWeight
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeButton

/**
 * Shared data class to represent a button
 * in shared code.
 */
data class ButtonViewData(
    val text: String,
    val type: SharedThemeButton,
    val fontWeight: SharedFontWeight = SharedFontWeight.Normal
)
