/*
 * Turns the four shared elevation levels into dp depths.
 */
package com.elterel.unitedrentals.ui.shared.property

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedElevation

@Composable
fun SharedElevation.elevation(): Dp = when (this) {
    SharedElevation.small -> 1f.dp
    SharedElevation.medium -> 2f.dp
    SharedElevation.large -> 4f.dp
    SharedElevation.extraLarge -> 6f.dp
}
