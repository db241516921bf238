package com.elterel.unitedrentals.equipment.detail.equipmentusage.view

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.elterel.unitedrentals.invoices.utils.ShimmerAnimLine

/**
 * Placeholder box that fills its modifier's size with the animated shimmer line.
 */
@Composable
fun ShimmerEffectBox(modifier: Modifier = Modifier) {
    BoxWithConstraints(modifier = modifier) {
        ShimmerAnimLine(maxWidth, maxHeight)
    }
}
