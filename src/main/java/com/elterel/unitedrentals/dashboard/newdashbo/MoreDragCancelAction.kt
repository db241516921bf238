/*
 * Cancel step for a drag started from the more-widgets list: it clears the dragged item, zeroes
 * its offset and clears the target index, without moving any widget.
 */
package com.elterel.unitedrentals.dashboard.newdashbo

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.DashboardComponent

internal class MoreDragCancelAction(
    private val draggedMoreItem: MutableState<DashboardComponent?>,
    private val draggedMoreOffset: MutableState<Offset>,
    private val moreTargetActiveIndex: MutableState<Int?>
) : () -> Unit {
    override fun invoke() {
        setDraggedMoreItem(draggedMoreItem, null)
        setDraggedMoreOffset(draggedMoreOffset, Offset.Zero)
        setMoreTargetActiveIndex(moreTargetActiveIndex, null)
    }
}
