/*
 * Turns navigation requests from the invoice screens into NavigateEvent values held in one
 * StateFlow, which the UI reads and then clears with consumeNavigateEvent. Routes pass straight
 * through except make_payment, which is first checked against the pay-invoices permission and the
 * payment rules for the selected invoices. A failed check yields a dialog event instead of
 * navigation.
 */
package com.elterel.unitedrentals.invoices.navigation

import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.entities.permission.UserPermissionChecker
import com.elterel.unitedrentals.invoices.InvoiceListItem
import com.elterel.unitedrentals.invoices.helpers.InvoicesPaymentRulesHelper
import com.elterel.unitedrentals.invoices.payment.SelectedInvoiceListItemsViewModel
import com.elterel.unitedrentals.invoices.utils.MinimumBalanceMessage
import com.elterel.unitedrentals.invoices.utils.NavigateEvent
import com.elterel.unitedrentals.invoices.viewdata.InvoicesPaymentInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class NavigationViewModel(
    private val userPermissionChecker: UserPermissionChecker,
    private var paymentRulesHelper: InvoicesPaymentRulesHelper
) : SelectedInvoiceListItemsViewModel() {

    /**
     * Holds at most one pending event; null means nothing to handle.
     */
    private val _navigateEvent = MutableStateFlow<NavigateEvent?>(null)
    val navigateEvent: StateFlow<NavigateEvent?> = _navigateEvent.asStateFlow()
    var onInvoiceCredit: MinimumBalanceMessage = MinimumBalanceMessage.Invoice

    fun destination(route: String) {
        // make_payment is held back until the asynchronous checks in navigateToMakePayment finish;
        // every other route is emitted unchanged.
        if (route == "make_payment") {
            navigateToMakePayment()
        } else {
            sendNavigateEvent(NavigateEvent.Navigate(route))
        }
    }

    fun popBackStack() {
        sendNavigateEvent(NavigateEvent.PopBackStack)
    }

    fun backToInvoices() {
        sendNavigateEvent(NavigateEvent.PopUpToInvoices)
    }

    fun destinationOfSelectedInvoice(invoice: InvoiceListItem, invoicesOnContract: List<InvoiceListItem>) {
        // An unapplied, not incorrect credit invoice goes to no_invoices_for_credit when its
        // contract has no invoices, otherwise to invoices_on_contract; every other invoice goes to
        // details.
        destination(
            when {
                (invoice.isCreditInvoice && !invoice.wasCreditAppliedOrIncorrectCredit() && invoicesOnContract.isEmpty()) ->
                    "no_invoices_for_credit"
                (invoice.isCreditInvoice && !invoice.wasCreditAppliedOrIncorrectCredit()) ->
                    "invoices_on_contract"
                else ->
                    "details"
            }
        )
    }

    private fun navigateToMakePayment() {
        viewModelScope.launch {
            val hasPermission = userPermissionChecker.getPayInvoicesPermissionResult()
            val rulesErrorType = paymentRulesHelper.validatePaymentRules(selectedInvoicesListItems)

            // Permission is tested first, so a user without it sees no_payment_permission even
            // when the rules also fail; a rule result matching no branch sends nothing.
            when {
                !hasPermission -> sendNavigateEvent(NavigateEvent.Navigate("no_payment_permission"))
                rulesErrorType is InvoicesPaymentInfo.CreditOnlyRuleError -> sendNavigateEvent(NavigateEvent.CreditOnlyDialog)
                rulesErrorType is InvoicesPaymentInfo.MinimumBalanceRuleError ->
                    sendNavigateEvent(
                        NavigateEvent.MinimumBalanceDialog(
                            onInvoiceCredit,
                            selectedInvoicesListItems.firstOrNull()?.currency.orEmpty()
                        )
                    )
                rulesErrorType is InvoicesPaymentInfo.NoInvoiceRuleError -> sendNavigateEvent(NavigateEvent.NoInvoiceDialog)
                rulesErrorType is InvoicesPaymentInfo.Correct -> sendNavigateEvent(NavigateEvent.Navigate("make_payment"))
            }
        }
    }

    fun consumeNavigateEvent() {
        _navigateEvent.value = null
    }

    /**
     * Setting a value equal to the current one emits nothing, so the same event can only repeat
     * after consumeNavigateEvent.
     */
    private fun sendNavigateEvent(event: NavigateEvent) {
        _navigateEvent.value = event
    }
}
