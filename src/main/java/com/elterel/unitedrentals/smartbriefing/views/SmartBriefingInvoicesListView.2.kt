package com.elterel.unitedrentals.smartbriefing.views

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingGroups
import com.elterel.unitedrentals.smartbriefing.viewmodels.SmartBriefingInvoicesViewModel
import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import org.koin.androidx.compose.koinViewModel

// Loads the groups into the view model and wires the list to its callbacks.
@Composable
private fun Content(
    groups: State<SmartBriefingGroups>,
    modifier: Modifier = Modifier,
    onPayNowClick: (List<Invoice>) -> Unit = {},
    onPaymentConfirmedDoneClick: () -> Unit = {},
    onInvoiceClick: (Invoice) -> Unit = {},
    showPaymentSummaryOnPay: Boolean = false,
    viewModel: SmartBriefingInvoicesViewModel = koinViewModel()
) {
    // Reading the value here makes this composable recompose whenever groups changes.
    val currentGroups = groups.value

    // Keyed on identity so a new groups instance always reloads, even if equal
    LaunchedEffect(System.identityHashCode(currentGroups)) {
        viewModel.setGroups(currentGroups)
    }

    val uiStateState = viewModel.uiState.collectAsState()
    val uiState = uiStateState.value

    // Remembered per view model so children get the same lambda instances across recompositions.
    val onGroupingModeChanged = remember(viewModel) { viewModel::onGroupingModeChanged }
    val onInvoiceSelectionChange = remember(viewModel) { viewModel::onInvoiceSelectionChange }
    val onShowInvoiceList = remember(viewModel) { viewModel::showInvoiceList }

    val onPayNow = remember(showPaymentSummaryOnPay, viewModel, onPayNowClick, uiStateState) {
        {
            if (showPaymentSummaryOnPay) {
                viewModel.showPaymentSummary()
            } else {
                // Reads the State at click time, not the captured uiState, so the selection is
                // current even though this lambda is rebuilt only when its keys change.
                onPayNowClick(uiStateState.value.selectedInvoices)
            }
        }
    }
    val onPayNowWithLoading = remember(onPayNowClick, uiStateState, viewModel) {
        {
            // The selection is read before showPaymentLoading updates the view model state.
            onPayNowClick(uiStateState.value.selectedInvoices)
            viewModel.showPaymentLoading()
        }
    }
    val onPaymentConfirmed = remember(viewModel) { viewModel::showPaymentConfirmed }
    val onPaymentConfirmedDone = remember(viewModel, onPaymentConfirmedDoneClick) {
        {
            // The view model is updated before the caller's callback runs.
            viewModel.onPaymentConfirmedDone()
            onPaymentConfirmedDoneClick()
        }
    }

    Content(
        uiState = uiState,
        modifier = modifier,
        onGroupingModeChange = onGroupingModeChanged,
        onInvoiceSelectionChange = onInvoiceSelectionChange,
        onInvoiceClick = onInvoiceClick,
        onShowInvoiceList = onShowInvoiceList,
        onPayNow = onPayNow,
        onPayNowWithLoading = onPayNowWithLoading,
        onPaymentConfirmed = onPaymentConfirmed,
        onPaymentConfirmedDone = onPaymentConfirmedDone
    )
}
