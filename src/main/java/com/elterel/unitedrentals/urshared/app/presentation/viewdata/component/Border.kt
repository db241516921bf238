/*
 * Serializable border settings; the defaults of zero width and no color let callers omit either
 * field.
 */
package com.elterel.unitedrentals.urshared.app.presentation.viewdata.component

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import kotlinx.serialization.Serializable

@Serializable
data class Border(
    val width: Int = 0,
    val color: SharedThemeColor? = null,
)
