package com.elterel.unitedrentals.dashboard.newdashbo

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope

/**
 * A callback that applies graphical transformations to a dragged or selected item.
 */
@Composable
private fun rememberDraggedItemGraphicsLayerBlock(
    isDragging: Boolean,
    uiState: EditDashboardState,
    isHighlighted: Boolean,
    dragOffsetState: MutableState<Offset>,
    visualOffsetAdjustmentState: MutableFloatState,
    isDraggedToMoreWidgetsState: MutableState<Boolean>
): GraphicsLayerScope.() -> Unit = remember<GraphicsLayerScope.() -> Unit>(
    isDragging,
    uiState,
    isHighlighted,
    dragOffsetState,
    visualOffsetAdjustmentState,
    isDraggedToMoreWidgetsState
) {
    {
        // The layout already moves the item to its new slot on each reorder. Adding the adjustment
        // cancels that jump, so the item stays under the finger.
        translationY = if (isDragging) {
            dragOffsetState.value.y + visualOffsetAdjustmentState.floatValue
        } else {
            0f
        }
        // Fade item if it's being dragged to the "more widgets" area and removal is enabled.
        alpha = if (isDragging && isDraggedToMoreWidgetsState.value && uiState.removeEnabled) {
            // The removal fade wins over the highlight when both apply.
            0.5f
        } else if (isHighlighted) {
            // The highlight dims the item less than the removal fade.
            0.8f
        } else {
            1.0f
        }
    }
}
