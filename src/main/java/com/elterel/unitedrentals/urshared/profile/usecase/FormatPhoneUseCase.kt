/*
 * Formats a phone number given at construction by trying country codes until the formatter returns
 * a non-empty string. A null number gives an empty string. If no code yields a result, the number
 * is returned unchanged.
 */
package com.elterel.unitedrentals.urshared.profile.usecase

import com.elterel.unitedrentals.urshared.app.utils.SharedPhoneFormatter
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.urshared.transactions.entity.Country

class FormatPhoneUseCase(
    private val regionConfigurationManager: RegionConfigurationManager,
    private val phoneFormatter: SharedPhoneFormatter,
    private val phoneNumber: String?,
) {

    suspend fun execute(): String {
        if (phoneNumber == null) return ""

        return formatWithValidCountryCode(
            phone = phoneNumber,
        )
    }

    // Tries the current country's code first, then every other known country code
    private suspend fun formatWithValidCountryCode(phone: String): String {
        val iso3CountryCode = getCountryCodes()
        for (countryCode in iso3CountryCode) {
            val result = phoneFormatter.formatPhone(phone, countryCode)
            // An empty string from the formatter counts as failure for this code, so the loop
            // moves on to the next one.
            if (result.isEmpty()) continue

            return result
        }

        return phone
    }

    private suspend fun getCountryCodes(): List<String> {
        val country = regionConfigurationManager.getCurrentCountry()
        // Both lists are uppercased so the current code matches its entry among all countries.
        val currentCountryCode = listOf(country.countryCode.uppercase())
        val allCountryCodes = Country.entries.map { it.countryCode.uppercase() }
        // distinct keeps the first occurrence, so the current code stays first and is tried once:
        // [X, A, X, B] becomes [X, A, B].
        return (currentCountryCode + allCountryCodes).distinct()
    }
}
