package com.elterel.unitedrentals.urshared.ui.equipment.list

import com.elterel.unitedrentals.urshared.transactions.service.TransactionState
import com.elterel.unitedrentals.urshared.ui.da.UiState
import kotlinx.coroutines.flow.FlowCollector

internal class EquipmentListViewModelTransactionStateCollector<T>(
    private val viewModel: EquipmentListViewModel
) : FlowCollector<TransactionState> {
    override suspend fun emit(value: TransactionState) {
        when (value) {
            is TransactionState.Failed -> {
                // An error already on screen is kept, so a later failure does not replace it.
                if (viewModel._uiState.value !is UiState.Error) {
                    viewModel.handleError(value.error)
                }
            }

            is TransactionState.Initial -> Unit

            is TransactionState.Loading -> {
                // Deduplicate with the same in-flight guard used by emit(Loaded).
                val currentLoadJob = viewModel.loadJob
                if (currentLoadJob?.isActive == true) return
                // Only surface a loading indicator when there is content on screen.
                when (viewModel._uiState.value) {
                    is UiState.Content, is UiState.Empty -> viewModel.showLoadingScreen(true)
                    else -> Unit
                }
            }

            is TransactionState.Loaded -> {
                // In-flight guard: if a load job is already running, bail out before launching another.
                val currentLoadJob = viewModel.loadJob
                // Only reloads when no list is on screen yet or after an error. Content and Empty
                // are left as they are.
                if (currentLoadJob?.isActive == true) return
                when (viewModel._uiState.value) {
                    is UiState.Initial, is UiState.Loading, is UiState.Error ->
                        viewModel.loadEquipmentInternal(false, false, true)
                    else -> Unit
                }
            }
        }
    }
}
