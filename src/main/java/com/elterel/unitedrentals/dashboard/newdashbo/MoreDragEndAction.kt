/*
 * End step for a more-widgets drag: it clears the drag state, then moves the component to the
 * recorded active-list slot if one exists.
 */
package com.elterel.unitedrentals.dashboard.newdashbo

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.DashboardComponent

internal class MoreDragEndAction(
    private val component: DashboardComponent,
    private val onMoveWidgetToActive: (DashboardComponent, Int) -> Unit,
    private val moreTargetActiveIndex: MutableState<Int?>,
    private val draggedMoreItem: MutableState<DashboardComponent?>,
    private val draggedMoreOffset: MutableState<Offset>
) : () -> Unit {
    override fun invoke() {
        // The target index is read before the reset below clears it; reading it afterwards would
        // see the cleared value and the move would be dropped.
        val moveTo = readMoreTargetActiveIndex(moreTargetActiveIndex)
        val comp = component

        // Reset UI state first
        setDraggedMoreItem(draggedMoreItem, null)
        setDraggedMoreOffset(draggedMoreOffset, Offset.Zero)
        setMoreTargetActiveIndex(moreTargetActiveIndex, null)

        if (moveTo != null) {
            onMoveWidgetToActive(comp, moveTo)
        }
    }
}
