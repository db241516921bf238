package com.elterel.unitedrentals.urshared.app.presentation.viewdata

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeIcon

/**
 * Shared data class to represent an image
 * in shared code.
 */
data class ImageViewData(
    val source: String? = null,
    val vector: SharedThemeIcon? = null,
    val contentDescription: String? = null,
    val width: Int? = null,
    val height: Int? = null,
    val tint: SharedThemeColor? = null,
) : SharedViewData()
