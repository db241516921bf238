/*
 * Draws one row of the edit-dashboard list for a given index, combining placement animation,
 * stacking order, size measurement, drag gestures and a remove action into one modifier chain.
 * Every row gets the same state holders, so the drag, offset and measured-height values it writes
 * are seen by the other rows. Each handler is built inside remember, keyed on the values it
 * captures, so it is rebuilt only when one of them changes.
 */
package com.elterel.unitedrentals.dashboard.newdashbo

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.input.pointer.pointerInput
import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.DashboardComponent
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.titleKey

/**
 * An instance can be passed anywhere the lazy list expects item content of type
 * LazyItemScope.(Int) -> Unit; the receiver arrives as the scope parameter of invoke.
 */
private class EditDashboardItemContent(
    private val items: List<DashboardComponent>,
    private val uiState: EditDashboardState,
    private val currentUiStateState: State<EditDashboardState>,
    private val onRemoveWidget: (DashboardComponent) -> Unit,
    private val onReorderWidgets: (List<DashboardComponent>) -> Unit,
    private val draggedItemState: MutableState<DashboardComponent?>,
    private val longPressedItemState: MutableState<DashboardComponent?>,
    private val measuredItemHeightState: MutableFloatState,
    private val dragOffsetState: MutableState<Float>,
    private val visualOffsetAdjustmentState: MutableFloatState,
    private val isDraggedToMoreWidgetsState: MutableState<Boolean>,
    private val localActiveWidgetsState: MutableState<List<DashboardComponent>>,
    private val draggedItemIndexState: MutableState<Int?>,
    private val initialDragIndexState: MutableState<Int?>,
    private val sharedTextProvider: SharedTextProvider
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // Identity is by equals on DashboardComponent, so two equal components in the list would
        // both count as dragged.
        val isDragging = draggedItemState.value == item
        // A long-pressed item is shown as draggable before the drag starts
        val isDraggableState = longPressedItemState.value == item || isDragging
        // The dragged row gets no animateItem, so its placement is not animated while it moves,
        // and zIndex 1 draws it above its neighbours.
        val placementModifier = if (!isDragging) with(scope) { Modifier.animateItem() } else Modifier
        val combinedModifier =
            Modifier.then(placementModifier)
                .zIndex(if (isDragging) 1f else 0f)
                .onSizeChanged(remember(index) { EditDashboardSizeChangeHandler(index, measuredItemHeightState) })
                .graphicsLayer(
                    remember(isDragging, uiState, isDraggableState) {
                        // The handler gets the offset and drop-target state holders rather than
                        // their values, so changes to those values do not need to be remember
                        // keys.
                        EditDashboardGraphicsHandler(
                            isDragging,
                            uiState,
                            isDraggableState,
                            dragOffsetState,
                            visualOffsetAdjustmentState,
                            isDraggedToMoreWidgetsState
                        )
                    }
                )
                .pointerInput(item, remember(currentUiStateState, item, onRemoveWidget, onReorderWidgets) {
                    // The pointerInput key is item, so the gesture restarts when this slot shows
                    // another component. Current UI state comes through a State holder, so a long
                    // gesture can read the latest value.
                    EditDashboardDragHandler(
                        item,
                        localActiveWidgetsState,
                        currentUiStateState,
                        longPressedItemState,
                        draggedItemState,
                        draggedItemIndexState,
                        initialDragIndexState,
                        visualOffsetAdjustmentState,
                        dragOffsetState,
                        isDraggedToMoreWidgetsState,
                        onRemoveWidget,
                        onReorderWidgets,
                        measuredItemHeightState
                    )
                })
        Box(combinedModifier, contentAlignment = Alignment.TopStart) {
            // The remove control follows uiState.removeEnabled: with a single active widget it is
            // disabled.
            ActiveWidgetItem(
                sharedTextProvider.getText(item.titleKey()),
                isDraggableState,
                uiState.removeEnabled,
                remember(onRemoveWidget, item) { RemoveWidgetAction(onRemoveWidget, item) }
            )
        }
    }
}
