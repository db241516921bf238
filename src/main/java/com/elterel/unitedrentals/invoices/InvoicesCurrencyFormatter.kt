package com.elterel.unitedrentals.invoices

import com.elterel.unitedrentals.util.extensions.toCurrencyString
import kotlin.math.abs

/** Formats currency using the given currency code, but with negatives presented as parentheses. */
fun Double?.toInvoiceCurrencyString(roundUp: Boolean = false, currencyCode: String): String {
    this ?: return ""

    // The sign is stripped before formatting, so -12.5 is formatted as 12.5 and then wrapped as
    // "(...)".
    val value = abs(this).toCurrencyString(roundUp, currencyCode)

    return if (this < 0) "($value)" else value
}
