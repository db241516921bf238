/*
 * Formats an optional amount as currency text and returns an empty string for null; formatCurrency
 * sets the currency, shortens the symbol and can round up.
 */
package com.elterel.unitedrentals.util.extensions

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Currency

fun Double?.toCurrencyString(
    roundUp: Boolean = false,
    currencyCode: String?,
): String = this?.let { formatCurrency(this, roundUp, currencyCode) } ?: ""

private fun formatCurrency(
    value: Double,
    roundUp: Boolean = false,
    currencyCode: String?
): String {
    val formatter = NumberFormat.getCurrencyInstance()
    formatter.currency = Currency.getInstance(if (currencyCode.isNullOrEmpty()) "USD" else currencyCode)

    val decimalFormat = formatter as? DecimalFormat
    if (decimalFormat != null) {
        val symbols = decimalFormat.decimalFormatSymbols
        val defaultSymbol = symbols.currencySymbol
        // A symbol such as US$ is cut to the bare sign; the getter returns a copy, so the symbols
        // must be set back.
        if (defaultSymbol.contains("$")) {
            symbols.currencySymbol = "$"
            decimalFormat.decimalFormatSymbols = symbols
        } else if (defaultSymbol.contains("£")) {
            symbols.currencySymbol = "£"
            decimalFormat.decimalFormatSymbols = symbols
        }

        // With no code, USD only sets the format and the symbol is removed, leaving the plain
        // number.
        if (currencyCode == null || currencyCode.isEmpty()) {
            symbols.currencySymbol = ""
            decimalFormat.decimalFormatSymbols = symbols
        }
    }

    if (roundUp) {
        // Rounds away from zero to whole units, e.g. 12.01 becomes 13.
        formatter.roundingMode = RoundingMode.UP
        formatter.maximumFractionDigits = 0
    }
    return formatter.format(value)
}
