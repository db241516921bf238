package com.elterel.unitedrentals.invoices.views

import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormatConfig
import com.elterel.unitedrentals.util.LocaleAwareDateFormatter
import org.threeten.bp.LocalDate

/**
 * Formats with the shared short date style, so output follows the locale.
 */
private fun LocalDate.toAchDateFormat(): String {
    return LocaleAwareDateFormatter.formatDate(this, SharedDateTimeFormatConfig.dateShort())
}
