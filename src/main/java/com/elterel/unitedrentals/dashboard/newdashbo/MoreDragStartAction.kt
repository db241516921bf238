/*
 * Start step for a more-widgets drag: it marks this component as dragged and clears any offset and
 * target index left from earlier gestures.
 */
package com.elterel.unitedrentals.dashboard.newdashbo

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.DashboardComponent

internal class MoreDragStartAction(
    private val component: DashboardComponent,
    private val draggedMoreItem: MutableState<DashboardComponent?>,
    private val draggedMoreOffset: MutableState<Offset>,
    private val moreTargetActiveIndex: MutableState<Int?>
) : (Offset) -> Unit {
    /**
     * The press position is ignored; the offset grows only from drag deltas, starting at zero.
     */
    override fun invoke(@Suppress("UNUSED_PARAMETER") it: Offset) {
        setDraggedMoreItem(draggedMoreItem, component)
        setDraggedMoreOffset(draggedMoreOffset, Offset.Zero)
        setMoreTargetActiveIndex(moreTargetActiveIndex, null)
    }
}
