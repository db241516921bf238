/*
 * Closed set of navigation requests: open a route, pop the back stack, or show a dialog. The
 * minimum-balance dialog also carries a message kind and a currency code.
 */
package com.elterel.unitedrentals.invoices.utils

sealed class NavigateEvent {
    data class MinimumBalanceDialog(
        val minimumBalanceMessage: MinimumBalanceMessage,
        val currencyCode: String
    ) : NavigateEvent()

    object PopBackStack : NavigateEvent()

    data class Navigate(val route: String) : NavigateEvent()

    object PopUpToInvoices : NavigateEvent()

    object CreditOnlyDialog : NavigateEvent()

    object NoInvoiceDialog : NavigateEvent()
}
