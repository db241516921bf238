/*
 * Maps country codes to enum entries, with Other as the fallback for unknown codes.
 */
package com.elterel.unitedrentals.urshared.transactions.entity

/**
 * Enumerates all supported country codes.
 */
enum class Country(val countryCode: String) {
    UnitedStates("US"),
    Canada("CA"),
    Australia("AU"),
    NewZealand("NZ"),
    Belgium("BE"),
    Germany("DE"),
    France("FR"),
    Netherlands("NL"),
    UnitedKingdom("UK"),
    China("CN"),
    Other("");

    companion object {
        /**
         * The match ignores case, so "ca" gives Canada; no match returns Other.
         */
        fun fromCode(code: String): Country {
            return entries.find { it.countryCode.equals(code, ignoreCase = true) } ?: Other
        }

        /**
         * Builds a new list on each read; United States, Canada, China and Other are left out.
         */
        val auNzEuCountries: List<Country>
            get() = listOf(Australia, NewZealand, UnitedKingdom, Germany, France, Netherlands, Belgium)
    }
}
