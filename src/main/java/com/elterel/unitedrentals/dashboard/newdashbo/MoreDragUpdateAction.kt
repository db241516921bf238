/*
 * Update step for a more-widgets drag: each movement is added to the stored offset, and the new y
 * is turned into a target slot in the active widget list.
 */
package com.elterel.unitedrentals.dashboard.newdashbo

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.DashboardComponent

internal class MoreDragUpdateAction(
    private val lazyListState: LazyListState,
    private val component: DashboardComponent,
    private val draggedMoreOffset: MutableState<Offset>,
    private val currentUiState: State<EditDashboardState>,
    private val moreTargetActiveIndex: MutableState<Int?>
) : (PointerInputChange, Offset) -> Unit {
    override fun invoke(
        change: PointerInputChange,
        dragAmount: Offset
    ) {
        // Consuming the change keeps other pointer handlers from also acting on this movement.
        change.consume()

        setDraggedMoreOffset(
            draggedMoreOffset,
            readDraggedMoreOffset(draggedMoreOffset) + dragAmount
        )

        // The offset is read back after the update, so deltas of (0,40) and then (0,-15) from zero
        // give y = 25 for the target lookup.
        val currentY = readDraggedMoreOffset(draggedMoreOffset).y
        val sectionComponentName = component.name
        val newTargetIndex = computeTargetActiveIndex(
            lazyListState,
            sectionComponentName,
            currentY,
            readCurrentUiState(currentUiState).activeWidgets
        )

        setMoreTargetActiveIndex(moreTargetActiveIndex, newTargetIndex)
    }
}
