package com.elterel.unitedrentals.urshared.ui.invoices

import com.elterel.unitedrentals.urshared.app.utils.SharedCurrencyFormatter
import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import com.elterel.unitedrentals.urshared.invoices.entity.getCurrencyCode
import com.elterel.unitedrentals.urshared.invoices.entity.isCreditApplicable
import com.elterel.unitedrentals.urshared.invoices.service.PaymentService

/**
 * Display-ready state for the invoice summary payment button.
 */
data class PayButtonState(
    val isEnabled: Boolean = false,
    val totalBalance: String = "",
    val totalBalanceValue: Double = 0.0, // Raw amount for payment
    val showSelectMessage: Boolean = false,
    val currencyCode: String = "USD"
) {
    companion object {
        /**
         * Calculate pay button state from invoices and employee status.
         * Returns display-ready strings.
         */
        fun calculate(
            invoices: List<Invoice>,
            isUrEmployee: Boolean,
            currencyFormatter: SharedCurrencyFormatter
        ): PayButtonState {
            // An empty list yields the defaults: a disabled button, a blank total, 0.0 and USD.
            if (invoices.isEmpty()) {
                return PayButtonState()
            }

            val totalBalance = invoices.sumOf { it.amountSummary.balance }
            // The message shows only when every invoice is credit-applicable.
            val showMessage = invoices.all { it.isCreditApplicable() }
            // Currency and payment country come from the first invoice only, even though the
            // balances of all invoices are summed.
            val currencyCode = invoices.firstOrNull()?.getCurrencyCode() ?: "USD"
            // Employees never get an enabled button, whatever the country.
            val enabled = !isUrEmployee && PaymentService.isPaymentAvailableInCountry(
                invoices.firstOrNull()?.countryCode
            )

            return PayButtonState(
                isEnabled = enabled,
                totalBalance = currencyFormatter.formatWithParenthesesNegative(totalBalance, currencyCode),
                totalBalanceValue = totalBalance,
                showSelectMessage = showMessage,
                currencyCode = currencyCode
            )
        }
    }
}
