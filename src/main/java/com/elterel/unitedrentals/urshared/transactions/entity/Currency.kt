/*
 * Maps currency codes, and also country codes, to supported currencies, with Other as the
 * fallback.
 */
package com.elterel.unitedrentals.urshared.transactions.entity

/**
 * Enumerates all supported currency codes.
 */
enum class Currency(val currencyCode: String) {
    USD("USD"),
    CAD("CAD"),
    AUD("AUD"),
    NZD("NZD"),
    EUR("EUR"),
    GBP("GBP"),
    Other("");

    companion object {
        fun fromCode(code: String): Currency {
            // The match ignores case, so "eur" gives EUR; unmatched codes give Other.
            return entries.find { it.currencyCode.equals(code, ignoreCase = true) } ?: Other
        }

        fun fromCountryCode(countryCode: String): Currency {
            // Uppercases first, so "nl" gives EUR; "UK" gives GBP, and "CN" or any unlisted code
            // gives Other.
            return when (countryCode.uppercase()) {
                "US" -> USD
                "CA" -> CAD
                "AU" -> AUD
                "NZ" -> NZD
                "DE", "FR", "BE", "NL" -> EUR
                "UK" -> GBP
                else -> Other
            }
        }
    }
}
