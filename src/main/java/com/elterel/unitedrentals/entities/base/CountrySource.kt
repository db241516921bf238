/*
 * Country selector whose code is "CA" for Canada and "US" otherwise.
 */
package com.elterel.unitedrentals.entities.base

enum class CountrySource {
    US,
    Canada
}

fun CountrySource.getCountryCode(): String {
    return when (this) {
        CountrySource.Canada -> "CA"
        else -> "US"
    }
}
