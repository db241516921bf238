/*
 * Reads slash-separated month/day/year strings into LocalDate values, and canParse offers a
 * non-throwing check that runs the same parse.
 */
package com.elterel.unitedrentals.urshared.invoices.data.datasource.mapper.ach

import io.ktor.util.date.InvalidDateStringException
import kotlinx.datetime.LocalDate

class AchDateMapper {

    /**
     * Returns false when parse fails for any reason: fewer than three parts, non-numeric text, a
     * year of 100 or more, or a day the month does not have.
     */
    fun canParse(dateString: String): Boolean {
        return try {
            parse(dateString = dateString)
            true
        } catch (e: Exception) {
            false
        }
    }

    // Parses dates in the "M/d/yy" format; two-digit years are taken as 20yy.
    fun parse(dateString: String): LocalDate {
        val expireDateParts = dateString.split("/")
        val month = expireDateParts[0].toInt()
        val day = expireDateParts[1].toInt()
        var year = expireDateParts[2].toInt()

        if (year < 100) {
            year += 2000
        } else {
            throw InvalidDateStringException(dateString, 3, "M/d/yy")
        }

        return LocalDate(year, month, day)
    }
}
