/*
 * Turns the invoices a user has selected into the pay button's label, enabled flag and currency.
 * calculate sums their balances, takes currency and country from the first invoice, and formats
 * the total with the supplied formatter.
 */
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
            selectedInvoices: List<Invoice>,
            isUrEmployee: Boolean,
            formatter: SharedCurrencyFormatter
        ): PayButtonState {
            // With nothing selected, the defaults apply: disabled, empty label, 0.0 and USD.
            if (selectedInvoices.isEmpty()) {
                return PayButtonState()
            }

            // Balances are added as raw numbers with no currency conversion, so 100.0 and -30.0
            // give 70.0.
            val totalBalance = selectedInvoices.sumOf { it.amountSummary.balance }
            // The message shows only when every selected invoice passes isCreditApplicable.
            val showMessage = selectedInvoices.all { it.isCreditApplicable() }
            // Only the first invoice sets the currency.
            val currencyCode = selectedInvoices.firstOrNull()?.getCurrencyCode() ?: "USD"
            // Employees can never pay; for others, the first invoice's country decides.
            val enabled = !isUrEmployee && PaymentService.isPaymentAvailableInCountry(
                selectedInvoices.firstOrNull()?.countryCode
            )

            // The formatted string is for display, and totalBalanceValue keeps the unrounded sum
            // for the payment itself.
            return PayButtonState(
                isEnabled = enabled,
                totalBalance = formatter.formatWithParenthesesNegative(totalBalance, currencyCode),
                totalBalanceValue = totalBalance,
                showSelectMessage = showMessage,
                currencyCode = currencyCode
            )
        }
    }
}
