/*
 * Describes style samples, each pairing a Compose color, text style or font weight with the title
 * it is displayed under.
 */
package com.elterel.unitedrentals.settings.viewdata

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

sealed class AppStyleViewData {
    abstract val title: String

    data class ColorStyle(val style: Color, override val title: String) : AppStyleViewData()
    /**
     * isPrometo defaults to false, so callers set it only for the samples that need it.
     */
    data class FontSizeStyle(val style: TextStyle, override val title: String, val isPrometo: Boolean = false) : AppStyleViewData()
    data class FontWeightStyle(val style: FontWeight, override val title: String) : AppStyleViewData()
}
