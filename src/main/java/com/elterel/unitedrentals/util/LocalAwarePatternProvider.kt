/*
 * Asks Android's DateFormat for the default locale's best pattern matching a date-field skeleton.
 */
package com.elterel.unitedrentals.util

import android.text.format.DateFormat
import java.util.Locale

class LocalAwarePatternProvider {

    fun getPattern(format: String): String {
        return DateFormat.getBestDateTimePattern(
            Locale.getDefault(),
            format
        )
    }
}
