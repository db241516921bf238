/*
 * Runs long-press-then-drag detection for one widget in the more-widgets list. The start, end,
 * cancel and update steps share three state holders: the dragged item, its accumulated offset and
 * the target index in the active list. Start marks the component as dragged. Each update adds the
 * movement and recomputes the target slot from the lazy list state, the section name, the offset's
 * y and the current active widgets. End either moves the widget to that slot or only resets.
 */
package com.elterel.unitedrentals.dashboard.newdashbo

import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.DashboardComponent

// Helper to handle drag-from-more gestures detection
internal class MoreDragGestureHandler(
    private val component: DashboardComponent,
    private val draggedMoreItem: MutableState<DashboardComponent?>,
    private val draggedMoreOffset: MutableState<Offset>,
    private val moreTargetActiveIndex: MutableState<Int?>,
    private val onMoveWidgetToActive: (DashboardComponent, Int) -> Unit,
    private val lazyListState: LazyListState,
    private val currentUiState: State<EditDashboardState>
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // The callback objects are passed positionally as onDragStart, onDragEnd, onDragCancel and
        // onDrag, so their order matters.
        detectDragGesturesAfterLongPress(
            MoreDragStartAction(
                component,
                draggedMoreItem,
                draggedMoreOffset,
                moreTargetActiveIndex
            ),
            MoreDragEndAction(
                component,
                onMoveWidgetToActive,
                moreTargetActiveIndex,
                draggedMoreItem,
                draggedMoreOffset
            ),
            MoreDragCancelAction(
                draggedMoreItem,
                draggedMoreOffset,
                moreTargetActiveIndex
            ),
            MoreDragUpdateAction(
                lazyListState,
                component,
                draggedMoreOffset,
                currentUiState,
                moreTargetActiveIndex
            )
        )
    }
}
