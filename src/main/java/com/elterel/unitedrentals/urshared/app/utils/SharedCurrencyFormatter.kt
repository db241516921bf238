/*
 * Declares currency formatting, with a default that shows negative amounts in parentheses by
 * passing their absolute value to formatCurrency.
 */
package com.elterel.unitedrentals.urshared.app.utils

import kotlin.math.abs

interface SharedCurrencyFormatter {
    fun formatWithParenthesesNegative(
        amount: Double,
        currencyCode: String,
        roundUp: Boolean = false
    ): String {
        val formattedValue =
            formatCurrency(
                abs(amount),
                roundUp,
                currencyCode = currencyCode
            )

        // For example, -12.5 formats as 12.5 and is then wrapped in parentheses, while zero and
        // positive amounts stay unwrapped.
        return when {
            amount < 0 -> "($formattedValue)"
            else -> formattedValue
        }
    }
    fun formatCurrency(
        value: Double?,
        roundUp: Boolean = false,
        currencyCode: String,
    ) : String

}
