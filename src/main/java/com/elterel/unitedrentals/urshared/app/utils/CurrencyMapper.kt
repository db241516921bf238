/*
 * Maps a currency code string to the Currency enum, falling back to Other for any unrecognised
 * code.
 */
package com.elterel.unitedrentals.urshared.app.utils

import com.elterel.unitedrentals.urshared.transactions.entity.Currency

class CurrencyMapper() {
    companion object {
        fun mapFromString(value: String): Currency {
            // Uppercasing makes the match case-insensitive, so "usd" and "Usd" both give USD.
            return when (value.uppercase()) {
                "USD" -> Currency.USD
                "GBP" -> Currency.GBP
                "EUR" -> Currency.EUR
                "AUD" -> Currency.AUD
                "NZD" -> Currency.NZD
                "CAD" -> Currency.CAD
                else -> Currency.Other
            }
        }
    }
}
