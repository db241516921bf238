/*
 * Ends a drag by either removing the dragged widget or committing the reordered list. First it
 * clears all the shared drag state that the start and change callbacks filled in. The values it
 * writes match the reset callback field for field.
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
 * A callback invoked when a drag operation ends.
 */
@Composable
internal fun rememberOnDragEnd(
    component: DashboardComponent,
    onRemoveWidget: (DashboardComponent) -> Unit,
    onReorderWidgets: (List<DashboardComponent>) -> Unit,
    localActiveWidgetsState: MutableState<List<DashboardComponent>?>,
    currentUiStateState: State<EditDashboardState>,
    isDraggedToMoreWidgetsState: MutableState<Boolean>,
    draggedItemState: MutableState<DashboardComponent?>,
    draggedItemIndexState: MutableState<Int?>,
    initialDragIndexState: MutableState<Int?>,
    visualOffsetAdjustmentState: MutableFloatState,
    longPressedItemState: MutableState<DashboardComponent?>,
    dragOffsetState: MutableState<Offset>
) = remember(
    component,
    onRemoveWidget,
    onReorderWidgets,
    localActiveWidgetsState,
    currentUiStateState,
    isDraggedToMoreWidgetsState,
    draggedItemState,
    draggedItemIndexState,
    initialDragIndexState,
    visualOffsetAdjustmentState,
    longPressedItemState,
    dragOffsetState
) {
    {
        // Captured before the reset below sets the local list to null; if no reorder happened, the
        // unchanged active list is reported.
        val finalWidgetList = localActiveWidgetsState.value ?: currentUiStateState.value.activeWidgets
        // Read before the flag is cleared. Removal needs both the flag from the last drag move and
        // removeEnabled; otherwise the drop becomes a reorder.
        val shouldRemove = isDraggedToMoreWidgetsState.value && currentUiStateState.value.removeEnabled

        draggedItemState.value = null
        draggedItemIndexState.value = null
        initialDragIndexState.value = null
        visualOffsetAdjustmentState.floatValue = 0f
        longPressedItemState.value = null
        dragOffsetState.value = Offset.Zero
        localActiveWidgetsState.value = null
        isDraggedToMoreWidgetsState.value = false
        // Both callbacks run after the state reset, so the drag state is already cleared when they
        // are invoked.
        if (shouldRemove) {
            onRemoveWidget(component)
        } else {
            onReorderWidgets(finalWidgetList)
        }
    }
}
