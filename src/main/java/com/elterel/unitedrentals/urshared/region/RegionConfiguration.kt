package com.elterel.unitedrentals.urshared.region

import com.elterel.unitedrentals.urshared.transactions.entity.Country

/**
 * Defines all region-specific data for a given country:
 * legal URLs and support phone numbers.
 */
data class RegionConfiguration(
    val country: Country,
    val legalUrls: LegalUrls,
    val supportPhoneNumbers: SupportPhoneNumbers
) {
    /**
     * forCountry builds a new instance on each call. The lazy properties below instead keep one
     * instance per country, created on first access under Kotlin's default synchronized lazy.
     */
    companion object {
        /**
         * Returns the [RegionConfiguration] for the given [Country],
         * using the built-in legal URLs and support phone numbers.
         */
        fun forCountry(country: Country): RegionConfiguration = RegionConfiguration(
            country = country,
            legalUrls = LegalUrls.localDefaultsForCountry(country),
            supportPhoneNumbers = SupportPhoneNumbers.forCountry(country)
        )

        /** Look up by raw country code. */
        fun forCountryCode(countryCode: String): RegionConfiguration =
            forCountry(Country.fromCode(countryCode))

        /** Pre-built configurations for every supported region */
        val US: RegionConfiguration by lazy { forCountry(Country.UnitedStates) }
        val CANADA: RegionConfiguration by lazy { forCountry(Country.Canada) }
        val AUSTRALIA: RegionConfiguration by lazy { forCountry(Country.Australia) }
        val NEW_ZEALAND: RegionConfiguration by lazy { forCountry(Country.NewZealand) }

        // EU / ROW regions
        val UK: RegionConfiguration by lazy { forCountry(Country.UnitedKingdom) }
        /**
         * UK and these four get legalUrls with the same values as US, because LegalUrls maps them
         * to the US defaults.
         */
        val FRANCE: RegionConfiguration by lazy { forCountry(Country.France) }
        val GERMANY: RegionConfiguration by lazy { forCountry(Country.Germany) }
        val NETHERLANDS: RegionConfiguration by lazy { forCountry(Country.Netherlands) }
        val BELGIUM: RegionConfiguration by lazy { forCountry(Country.Belgium) }
    }
}
