/*
 * Implements the shared currency formatter by passing the value, round-up flag and currency code
 * unchanged to the toCurrencyString extension, which also handles a null value.
 */
package com.elterel.unitedrentals.util

import com.elterel.unitedrentals.urshared.app.utils.SharedCurrencyFormatter
import com.elterel.unitedrentals.util.extensions.toCurrencyString

class AndroidSharedCurrencyFormatter : SharedCurrencyFormatter {
    override fun formatCurrency(value: Double?, roundUp: Boolean, currencyCode: String): String =
        value.toCurrencyString(roundUp, currencyCode)
}
