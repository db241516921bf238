/*
 * Wraps an AppDateFormatter as a LocalDate-to-String function that formats each date with the
 * shared short day name and day pattern.
 */
package com.elterel.unitedrentals.ui.component

import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormat
import com.elterel.unitedrentals.util.AppDateFormatter
import org.threeten.bp.LocalDate

internal class ShortDayNameFormatter(
    private val sharedDateFormatter: AppDateFormatter
) : (LocalDate) -> String {
    override fun invoke(date: LocalDate): String {
        return sharedDateFormatter.formatDate(date, SharedDateTimeFormat.DAY_NAME_SHORT_AND_DAY)
    }
}
