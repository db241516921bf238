/*
 * Accessors for the Compose state holders used while a "more widgets" item is dragged: the dragged
 * component, its offset and the active target index. Writes set MutableState.value, so composables
 * that read these holders recompose.
 */
package com.elterel.unitedrentals.dashboard.newdashbo

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.DashboardComponent

// Reads and writes of the drag state holders shared by the "more widgets" drag actions.

internal fun setDraggedMoreItem(state: MutableState<DashboardComponent?>, value: DashboardComponent?) {
    state.value = value
}

internal fun setDraggedMoreOffset(state: MutableState<Offset>, value: Offset) {
    state.value = value
}

internal fun readDraggedMoreOffset(state: MutableState<Offset>): Offset = state.value

internal fun setMoreTargetActiveIndex(state: MutableState<Int?>, value: Int?) {
    state.value = value
}

internal fun readMoreTargetActiveIndex(state: MutableState<Int?>): Int? = state.value

/**
 * Takes a read-only State, so callers can read the current UI state through this accessor but
 * cannot replace it.
 */
internal fun readCurrentUiState(state: State<EditDashboardState>): EditDashboardState = state.value
