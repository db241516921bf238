/*
 * Moves the dragged widget inside a local copy of the active list as the pointer moves. It turns
 * the total vertical drag into whole item slots counted from the start index. It relies on the
 * indices and list that the drag start callback sets. It writes the reordered list, the offset
 * correction and the more-widgets flag, which the end callback later reads.
 */
package com.elterel.unitedrentals.dashboard.newdashbo

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange

import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.DashboardComponent

/**
 * A callback invoked as the user drags a widget.
 */
@Composable
internal fun rememberOnDragChange(
    dragOffsetState: MutableState<Offset>,
    measuredItemHeightState: MutableFloatState,
    draggedItemIndexState: MutableState<Int?>,
    initialDragIndexState: MutableState<Int?>,
    localActiveWidgetsState: MutableState<List<DashboardComponent>?>,
    currentUiStateState: State<EditDashboardState>,
    isDraggedToMoreWidgetsState: MutableState<Boolean>,
    visualOffsetAdjustmentState: MutableFloatState
) = remember(
    dragOffsetState,
    measuredItemHeightState,
    draggedItemIndexState,
    initialDragIndexState,
    localActiveWidgetsState,
    currentUiStateState,
    isDraggedToMoreWidgetsState,
    visualOffsetAdjustmentState
) {
    onDragChange@{ change: PointerInputChange, dragAmount: Offset ->
        change.consume()
        // The offset adds up from the start of the drag, so the slot math below is always relative
        // to initialDragIndexState, not to the last swap.
        dragOffsetState.value += dragAmount

        // The height stays zero until it is measured; until then no slot can be computed and only
        // the raw offset is kept.
        if (measuredItemHeightState.floatValue > 0f) {
            // Both indices come from the drag start callback; if either is null there is no drag
            // in progress to reorder.
            val currentIndex = draggedItemIndexState.value ?: return@onDragChange
            val startIndex = initialDragIndexState.value ?: return@onDragChange
            val fractionalOffset = dragOffsetState.value.y / measuredItemHeightState.floatValue
            // Rounds half away from zero: 1.3 becomes 1 and -1.6 becomes -2, so a swap happens
            // once the item passes halfway into a neighbouring slot.
            val offsetBySlots = if (fractionalOffset >= 0) {
                (fractionalOffset + 0.5f).toInt()
            } else {
                (fractionalOffset - 0.5f).toInt()
            }
            val currentList = localActiveWidgetsState.value ?: currentUiStateState.value.activeWidgets
            val targetIndexCandidate = startIndex + offsetBySlots
            // Dragging past the last slot sets the more-widgets flag only when that list has
            // entries, and the flag is recomputed on every move.
            val isTargetingMoreWidgets =
                targetIndexCandidate >= currentList.size && currentUiStateState.value.moreWidgets.isNotEmpty()

            isDraggedToMoreWidgetsState.value = isTargetingMoreWidgets
            // Clamped so that an overshoot still leaves the item at the first or last position.
            val targetIndex = targetIndexCandidate.coerceIn(0, currentList.lastIndex)
            if (targetIndex != currentIndex) {
                val newList = currentList.toMutableList()
                // removeAt returns the dragged widget, which is put back at the target index,
                // shifting the items in between.
                newList.add(targetIndex, newList.removeAt(currentIndex))
                localActiveWidgetsState.value = newList
                draggedItemIndexState.value = targetIndex
                // The swap moved the item's layout slot, so subtracting that distance keeps drag y
                // plus this adjustment steady on screen; moving from index 2 to 3 with height 100
                // subtracts 100.
                visualOffsetAdjustmentState.floatValue -= (targetIndex - currentIndex) * measuredItemHeightState.floatValue
            }
        }
    }
}
