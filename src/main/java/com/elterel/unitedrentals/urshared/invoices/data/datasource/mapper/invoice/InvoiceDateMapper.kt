/*
 * Parses invoice date strings, keeping only the date part of an ISO date-time.
 */
package com.elterel.unitedrentals.urshared.invoices.data.datasource.mapper.invoice

import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime

class InvoiceDateMapper {
    fun canParse(dateString: String): Boolean {
        // Success here means a later parse of the same string also succeeds; any exception gives
        // false.
        return try {
            parse(dateString)
            true
        } catch (e: Exception) {
            false
        }
    }

    fun parse(dateString: String): LocalDate {
        return LocalDateTime.parse(dateString).date
    }
}
