package com.elterel.unitedrentals.urshared.region

import com.elterel.unitedrentals.urshared.transactions.entity.Country

interface DeviceCountryProvider {
    /**
     * Gets the device's current country from device inference (locale, SIM, network).
     * Returns the Country enum mapped from the country code.
     * Returns null if country cannot be determined.
     *
     * The country is not stored - this method infers it each time from:
     * 1. SIM card country (ISO)
     * 2. Network country (from cell tower)
     * 3. Locale country
     */
    fun getDeviceCountry(): Country?

    /**
     * Maps a country code to Country enum.
     * Handles variations: US/USA, CA/CAN, UK/GB/GBR, etc.
     */
    fun mapCountryCode(code: String?): Country {
        // The code is uppercased and trimmed, so " gb " and "Gbr" both match. Null, empty and
        // unlisted codes map to Other, never null.
        return when (code?.uppercase()?.trim()) {
            "US", "USA" -> Country.UnitedStates
            "CA", "CAN" -> Country.Canada
            "UK", "GB", "GBR" -> Country.UnitedKingdom
            "AU", "AUS" -> Country.Australia
            "NZ", "NZL" -> Country.NewZealand
            "DE", "DEU" -> Country.Germany
            "FR", "FRA" -> Country.France
            "NL", "NLD" -> Country.Netherlands
            "BE", "BEL" -> Country.Belgium
            else -> Country.Other
        }
    }
}
