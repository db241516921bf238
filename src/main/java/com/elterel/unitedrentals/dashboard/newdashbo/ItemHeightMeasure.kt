package com.elterel.unitedrentals.dashboard.newdashbo

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.IntSize

/**
 * A callback that captures the measured height of an item if it's the first item and no height is known yet.
 * This height is then stored in [measuredItemHeightState].
 */
@Composable
private fun rememberItemHeightMeasure(
    index: Int,
    measuredItemHeightState: MutableFloatState
): (IntSize) -> Unit {
    return remember(index, measuredItemHeightState) {
        { size: IntSize ->
            if (measuredItemHeightState.floatValue == 0f && index == 0) {
                // Zero means unknown. Only item 0 fills it, and only once, so every drag slot
                // assumes this one height.
                measuredItemHeightState.floatValue = size.height.toFloat()
            }
        }
    }
}
