/*
 * Maps each SharedElevation level to a fixed dp value, doubling from medium upward. For example,
 * large gives 4.dp.
 */
package com.elterel.unitedrentals.urshared.ui.mapper

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedElevation

@Composable
fun SharedElevation.elevation(): Dp = when(this) {
    SharedElevation.small -> 1.dp
    SharedElevation.medium -> 2.dp
    SharedElevation.large -> 4.dp
    SharedElevation.extraLarge -> 6.dp
}
