/*
 * Turns the shared Border view data into a Compose BorderStroke, reading width as dp and
 * converting its color with toColor.
 */
package com.elterel.unitedrentals.urshared.ui.mapper

import androidx.compose.foundation.BorderStroke
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.Border
import com.elterel.unitedrentals.util.ui.theme.toColor

@Composable
fun Border.toBorder() = BorderStroke(Dp(width.toFloat()), color.toColor())
