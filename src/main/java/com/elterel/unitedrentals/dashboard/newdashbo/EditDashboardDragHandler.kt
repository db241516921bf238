/*
 * Runs long-press-then-drag detection for one active dashboard widget, using four callback objects
 * that share the same Compose state holders. The start, drag, end and cancel steps each receive
 * the states they read or reset: the widget list being shown, the current UI state, the
 * long-pressed and dragged item, its current and starting index, a visual offset adjustment, the
 * raw drag offset and a flag for dropping onto the more-widgets area. The removal and reorder
 * callbacks reach only the end step, and only the drag step gets the measured item height. Because
 * the holders are shared, a reset in one step is seen by the others.
 */
package com.elterel.unitedrentals.dashboard.newdashbo

import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.DashboardComponent

// Helper to handle drag gestures detection
internal class EditDashboardDragHandler(
    private val component: DashboardComponent,
    private val localActiveWidgets: MutableState<List<DashboardComponent>>,
    private val currentUiState: State<EditDashboardState>,
    private val longPressedItem: MutableState<DashboardComponent?>,
    private val draggedItem: MutableState<DashboardComponent?>,
    private val draggedItemIndex: MutableState<Int?>,
    private val initialDragIndex: MutableState<Int?>,
    private val visualOffsetAdjustment: MutableFloatState,
    private val dragOffset: MutableState<Offset>,
    private val isDraggedToMoreWidgets: MutableState<Boolean>,
    private val onRemoveWidget: (DashboardComponent) -> Unit,
    private val onReorderWidgets: (List<DashboardComponent>) -> Unit,
    private val measuredItemHeight: MutableFloatState
) : PointerInputEventHandler {
    /**
     * detectDragGesturesAfterLongPress takes its callbacks positionally as onDragStart, onDragEnd,
     * onDragCancel and onDrag, so the order of the four objects below must stay as it is.
     */
    override suspend fun PointerInputScope.invoke() {
        detectDragGesturesAfterLongPress(
            LongPressDragStart(
                component,
                localActiveWidgets,
                currentUiState,
                longPressedItem,
                draggedItem,
                draggedItemIndex,
                initialDragIndex,
                visualOffsetAdjustment,
                dragOffset,
                isDraggedToMoreWidgets
            ),
            LongPressDragEnd(
                component,
                onRemoveWidget,
                onReorderWidgets,
                localActiveWidgets,
                currentUiState,
                isDraggedToMoreWidgets,
                draggedItem,
                draggedItemIndex,
                initialDragIndex,
                visualOffsetAdjustment,
                longPressedItem,
                dragOffset
            ),
            LongPressDragCancel(
                draggedItem,
                draggedItemIndex,
                initialDragIndex,
                visualOffsetAdjustment,
                longPressedItem,
                dragOffset,
                localActiveWidgets,
                isDraggedToMoreWidgets
            ),
            LongPressDrag(
                dragOffset,
                measuredItemHeight,
                draggedItemIndex,
                initialDragIndex,
                localActiveWidgets,
                currentUiState,
                isDraggedToMoreWidgets,
                visualOffsetAdjustment
            )
        )
    }
}
