/*
 * Prepares the shared drag state when a long press starts dragging a widget. It records the
 * widget's position and zeroes the offsets that the change callback adds up and the end callback
 * clears. The press position argument is ignored.
 */
package com.elterel.unitedrentals.dashboard.newdashbo

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset

import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.DashboardComponent

/**
 * A callback invoked when a user starts a long-press drag on a dashboard item.
 */
@Composable
internal fun rememberOnDragStart(
    component: DashboardComponent,
    localActiveWidgetsState: MutableState<List<DashboardComponent>?>,
    currentUiStateState: State<EditDashboardState>,
    longPressedItemState: MutableState<DashboardComponent?>,
    draggedItemState: MutableState<DashboardComponent?>,
    draggedItemIndexState: MutableState<Int?>,
    initialDragIndexState: MutableState<Int?>,
    visualOffsetAdjustmentState: MutableFloatState,
    dragOffsetState: MutableState<Offset>,
    isDraggedToMoreWidgetsState: MutableState<Boolean>
) = remember(
    component,
    localActiveWidgetsState,
    currentUiStateState,
    longPressedItemState,
    draggedItemState,
    draggedItemIndexState,
    initialDragIndexState,
    visualOffsetAdjustmentState,
    dragOffsetState,
    isDraggedToMoreWidgetsState
) {
    { _: Offset ->
        val activeList = localActiveWidgetsState.value ?: currentUiStateState.value.activeWidgets
        // The index is looked up in the local list if one is still set, otherwise in the active
        // widgets; indexOf returns -1 when the widget isn't in that list.
        val index = activeList.indexOf(component)

        longPressedItemState.value = component
        draggedItemState.value = component
        // Starts the local list from the current active widgets, and the change callback then
        // reorders this list.
        localActiveWidgetsState.value = currentUiStateState.value.activeWidgets
        draggedItemIndexState.value = index
        // Both indices start equal; the change callback moves draggedItemIndex, while the initial
        // index stays the base for slot offsets.
        initialDragIndexState.value = index
        visualOffsetAdjustmentState.floatValue = 0f
        dragOffsetState.value = Offset.Zero
        isDraggedToMoreWidgetsState.value = false
    }
}
