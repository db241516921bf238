/*
 * Builds a Compose BorderStroke from shared Border data, reading its width as dp and converting
 * its color with toColor.
 */
package com.elterel.unitedrentals.ui.shared.property

import androidx.compose.foundation.BorderStroke
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.Border
import com.elterel.unitedrentals.util.ui.theme.toColor

@Composable
fun Border.toBorder(): BorderStroke {
    return BorderStroke(width = width.dp, color = color.toColor())
}
