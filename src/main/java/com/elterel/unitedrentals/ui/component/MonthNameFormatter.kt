/*
 * Wraps an AppDateFormatter as a LocalDate-to-String function that formats each date with the
 * shared MONTH_NAME pattern.
 */
package com.elterel.unitedrentals.ui.component

import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormat
import com.elterel.unitedrentals.util.AppDateFormatter
import org.threeten.bp.LocalDate

internal class MonthNameFormatter(
    private val sharedDateFormatter: AppDateFormatter
) : (LocalDate) -> String {
    override fun invoke(date: LocalDate): String {
        return sharedDateFormatter.formatDate(date, SharedDateTimeFormat.MONTH_NAME)
    }
}
