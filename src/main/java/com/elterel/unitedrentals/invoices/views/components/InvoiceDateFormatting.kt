/*
 * Turns an invoice timestamp in epoch milliseconds into a date-only string using the injected
 * AppDateFormatter, and caches that string across recompositions.
 */
package com.elterel.unitedrentals.invoices.views.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration

import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormat
import com.elterel.unitedrentals.util.AppDateFormatter
import com.elterel.unitedrentals.util.toLocalDate

import org.koin.compose.koinInject

@Composable
fun rememberInvoiceListItemFormattedDate(dateInMillis: Long): String {
    val appDateFormatter: AppDateFormatter = koinInject()
    // Ensuring reformatting if locales or dateInMillis changes during runtime
    val locale = LocalConfiguration.current.locales.get(0)

    // The string is recomputed only when the locale or the timestamp changes.
    return remember(locale, dateInMillis) {
        appDateFormatter.formatDate(
            date = dateInMillis.toLocalDate(),
            format = SharedDateTimeFormat.DATE_ONLY
        )
    }
}
