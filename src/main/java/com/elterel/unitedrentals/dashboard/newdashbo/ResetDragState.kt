/*
 * Puts every piece of drag state back to its idle value, the same values the end callback writes,
 * but reports no removal or reorder. Any order held in the local widget list is dropped.
 */
package com.elterel.unitedrentals.dashboard.newdashbo

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset

import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.DashboardComponent

/**
 * A callback to reset all drag-related state variables to their default values.
 */
@Composable
internal fun rememberResetDragState(
    draggedItemState: MutableState<DashboardComponent?>,
    draggedItemIndexState: MutableState<Int?>,
    initialDragIndexState: MutableState<Int?>,
    visualOffsetAdjustmentState: MutableFloatState,
    longPressedItemState: MutableState<DashboardComponent?>,
    dragOffsetState: MutableState<Offset>,
    localActiveWidgetsState: MutableState<List<DashboardComponent>?>,
    isDraggedToMoreWidgetsState: MutableState<Boolean>
) = remember(
    draggedItemState,
    draggedItemIndexState,
    initialDragIndexState,
    visualOffsetAdjustmentState,
    longPressedItemState,
    dragOffsetState,
    localActiveWidgetsState,
    isDraggedToMoreWidgetsState
) {
    {
        // Null indices make the change callback return early, so pointer moves after a reset
        // reorder nothing.
        draggedItemState.value = null
        draggedItemIndexState.value = null
        initialDragIndexState.value = null
        visualOffsetAdjustmentState.floatValue = 0f
        longPressedItemState.value = null
        dragOffsetState.value = Offset.Zero
        // With the local list null, the start, change and end callbacks read the active widgets
        // from the UI state again.
        localActiveWidgetsState.value = null
        isDraggedToMoreWidgetsState.value = false
    }
}
