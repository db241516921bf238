package com.elterel.unitedrentals.dashboard.newdashbo

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.zIndex
import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.DashboardComponent
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.titleKey

/**
 * Each entry of items must be a DashboardComponent, or the row's cast throws. Drag state lives in
 * the shared MutableStates, so a row counts as dragged only when its component is the same
 * instance (===) as draggedMoreItem's value, not merely equal to it.
 */
class EditDashboardScreenItemContent(val items: List<*>, val textProvider: SharedTextProvider, private val onMoveWidgetToActive: (DashboardComponent, Int) -> Unit, private val lazyListState: LazyListState, private val currentUiState: State<EditDashboardState>, private val draggedMoreItem: MutableState<DashboardComponent?>, private val moreTargetActiveIndex: MutableState<Int?>, private val draggedMoreOffset: MutableState<Offset>, private val onAddWidget: (DashboardComponent) -> Unit) : Function4<LazyItemScope, Int, Composer, Int, Unit> {

	// Row body for one entry of the "more widgets" list; draggable, and clickable to add the widget.
	private val itemContent: @Composable LazyItemScope.(Int) -> Unit = { index ->
		val component = items[index] as DashboardComponent
		val title = textProvider.getText(component.titleKey())
		val isDragged = draggedMoreItem.value === component
		val isTargetVisible = isDragged && moreTargetActiveIndex.value != null
		val dragModifier = Modifier.zIndex(if (isDragged) 1f else 0f).graphicsLayer(remember(isDragged, isTargetVisible) { DraggedMoreGraphicsLayer(isDragged, isTargetVisible, draggedMoreOffset) })
				.pointerInput(component, remember(component, onMoveWidgetToActive, lazyListState, currentUiState) { MoreDragGestureHandler(component, draggedMoreItem, draggedMoreOffset, moreTargetActiveIndex, onMoveWidgetToActive, lazyListState, currentUiState) })
		Box(dragModifier, Alignment.TopStart, false) {
			// Keyed on onAddWidget and component, so a row that now shows another component gets a
			// fresh click handler instead of adding the widget it showed before.
			MoreWidgetItem(title, isDragged, remember(onAddWidget, component) { AddWidgetAction(onAddWidget, component) })
		}
	}

	// A composable lambda is compiled to the composer-aware function shape implemented here.
	@Suppress("UNCHECKED_CAST")
	operator override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
		(itemContent as Function4<LazyItemScope, Int, Composer, Int, Unit>).invoke(scope, index, composer, changed)
	}
}
