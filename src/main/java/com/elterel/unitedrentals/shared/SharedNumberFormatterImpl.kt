/*
 * Formats a double with the default locale's number format, applying the requested fraction-digit
 * bounds when that format is a DecimalFormat.
 */
package com.elterel.unitedrentals.shared

import com.elterel.unitedrentals.urshared.app.utils.SharedNumberFormatter
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

class SharedNumberFormatterImpl : SharedNumberFormatter {
    override fun format(
        value: Double,
        minFractionDigits: Int,
        maxFractionDigits: Int,
    ): String {
        val formatter = NumberFormat.getNumberInstance(Locale.getDefault())

        if (formatter is DecimalFormat) {
            formatter.minimumFractionDigits = minFractionDigits
            formatter.maximumFractionDigits = maxFractionDigits
            return formatter.format(value)
        }

        // Other NumberFormat types keep their own default fraction digits.
        return formatter.format(value)
    }
}
