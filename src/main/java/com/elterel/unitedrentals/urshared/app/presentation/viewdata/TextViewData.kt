package com.elterel.unitedrentals.urshared.app.presentation.viewdata

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedFontWeight
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeIcon
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeTypo

/**
 * Shared data class to represent a text
 * in shared code.
 */
data class TextViewData(
    val text: String,
    val color: SharedThemeColor = SharedThemeColor.textPrimary,
    val typo: SharedThemeTypo? = null,
    val leadingIcon: SharedThemeIcon? = null,
    val trailingIcon: SharedThemeIcon? = null,
    val iconTint: SharedThemeColor? = null,
    val iconWidth: Int? = null,
    val iconHeight: Int? = null,
    val fontWeight: SharedFontWeight = SharedFontWeight.Normal,
    val allCaps: Boolean = false,
    val maxLines: Int? = null
)
