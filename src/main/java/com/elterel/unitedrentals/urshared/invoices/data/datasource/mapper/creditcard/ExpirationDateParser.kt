package com.elterel.unitedrentals.urshared.invoices.data.datasource.mapper.creditcard

import kotlinx.datetime.LocalDate

class ExpirationDateParser {

    /**
     * Any parse failure, such as a malformed month, returns false instead of throwing.
     */
    fun canParse(expireDate: String): Boolean {
        return try {
            parse(expireDate)
            true
        } catch (e: Exception) {
            false
        }
    }

    // Appends the first day of the month so the value parses as a full date
    fun parse(expireDate: String) =
        LocalDate.parse("$expireDate-01")
}
