package com.elterel.unitedrentals.urshared.region

import com.elterel.unitedrentals.urshared.app.utils.subdivision.Region
import com.elterel.unitedrentals.urshared.app.utils.subdivision.RegionMapper
import com.elterel.unitedrentals.urshared.distance.DistanceUnit
import com.elterel.unitedrentals.urshared.featureflags.service.RemoteConfigService
import com.elterel.unitedrentals.urshared.profile.repository.UserAccountsRepository
import com.elterel.unitedrentals.urshared.transactions.entity.Country

/**
 * Resolves the country-specific [RegionConfiguration] for the current user.
 *
 * ## Country source chain
 *
 * Country is resolved in priority order:
 * 1. **Account country** — set directly or via [setAccountCountryFromCode], otherwise loaded
 *    from the default account in [UserAccountsRepository] when one is available.
 * 2. **Device country** fallback — from [DeviceCountryProvider], ignoring [Country.Other].
 * 3. A caller-specific fallback (United States for the current country, [Country.Other] for
 *    legal URLs) if no account and no usable device signal.
 *
 * Legal documentation URLs come from local defaults, overridden by remote config values
 * keyed by country code or [DEFAULT_LEGAL_URL_KEY].
 */
class RegionConfigurationManager(
    private val deviceCountryProvider: DeviceCountryProvider,
    private val systemMeasurementProvider: SystemMeasurementProvider,
    private val remoteConfigService: RemoteConfigService,
    private val userAccountsRepository: UserAccountsRepository? = null
) {

    /** Country resolved from the user's account, if known. */
    var accountCountry: Country? = null

    /**
     * Sets the account country from the repository (authenticated domain).
     * Call this when profile/account data includes a country code.
     *
     * @param countryCode ISO country code from the API (e.g. "US", "GB", "AU").
     */
    fun setAccountCountryFromCode(countryCode: String?) {
        // Replaces any previous account country with the provider's mapping of this code.
        accountCountry = deviceCountryProvider.mapCountryCode(countryCode)
    }

    /**
     * Clears the cached account country (call on sign-out or account switch).
     */
    fun clearAccountCountry() {
        // After clearing, the next resolution reloads from the default account.
        accountCountry = null
    }

    /**
     * Returns the current country as a two-letter ISO code (e.g. "US", "UK", "AU").
     * Uses account country if set, otherwise "US".
     */
    fun getCurrentCountryCode(): String =
        accountCountry?.countryCode?.uppercase() ?: "US"

    /**
     * Resolves the current country combining device info and account information.
     */
    suspend fun getCurrentCountry(): Country {
        return resolveEffectiveCountry(
            unknownRegionFallback = Country.UnitedStates
        )
    }

    /**
     * Resolves the country used for legal document URLs.
     * Falls back to [Country.Other] when no country can be determined.
     */
    private suspend fun countryForLegalUrls(): Country {
        return resolveEffectiveCountry(
            unknownRegionFallback = Country.Other
        )
    }

    private suspend fun resolveEffectiveCountry(unknownRegionFallback: Country): Country {
        // A set account country wins outright, so the repository and device provider are not
        // consulted.
        accountCountry?.let { return it }

        val defaultAccountCountry = userAccountsRepository?.getDefaultAccount()
            ?.country
        if (defaultAccountCountry != null) {
            // Stores the mapped country, so later calls return early above and the synchronous
            // getters (distance unit, currency, country code) see it too.
            // An account mapped to Other is neither stored nor returned here; resolution falls
            // through to the device country.
            deviceCountryProvider.mapCountryCode(defaultAccountCountry)
                ?.takeIf { it != Country.Other }
                ?.let { account ->
                    accountCountry = account
                    return account
                }
        }

        // A device country of Country.Other counts as unknown.
        return deviceCountryProvider.getDeviceCountry()
            ?.takeIf { it != Country.Other }
            ?: unknownRegionFallback
    }

    /**
     * Gets the complete region configuration for the current user.
     *
     * @return RegionConfiguration with all resolved URLs and phone numbers
     */
    suspend fun getConfiguration(): RegionConfiguration {
        val country = getCurrentCountry()
        // Resolved separately because the fallback differs: an unknown region gets Other's legal
        // URLs but United States support numbers.
        val urlCountry = countryForLegalUrls()
        val urls = legalUrlsForCountry(urlCountry)
        return RegionConfiguration(country, urls, SupportPhoneNumbers.forCountry(country))
    }

    /**
     * Registration, LightTower, and shared legal links from local defaults ([LegalUrls.localDefaultsForCountry])
     * overridden by remote config map strings ([RemoteConfigService.getPrivacyPolicyUrls] and
     * [RemoteConfigService.getTermsOfUseUrls]).
     */
    suspend fun getLegalUrls(): LegalUrls {
        val urlCountry = countryForLegalUrls()
        return legalUrlsForCountry(urlCountry)
    }

    private fun legalUrlsForCountry(country: Country): LegalUrls {
        val defaults = LegalUrls.localDefaultsForCountry(country)

        // Remote config maps are read again on every call, so changes show up without a restart.
        val registrationPrivacy = resolveLegalUrl(
            remoteConfigService.getPrivacyPolicyUrls(),
            country,
            defaults.registration.privacyPolicy
        )
        val registrationTerms = resolveLegalUrl(
            remoteConfigService.getTermsOfUseUrls(),
            country,
            defaults.registration.termsOfUse
        )
        val registration = defaults.registration.copy(
            privacyPolicy = registrationPrivacy,
            termsOfUse = registrationTerms
        )
        // LightTower shares the registration privacy URL; its other fields keep their local
        // defaults.
        val lightTower = defaults.lightTower.copy(privacyPolicy = registrationPrivacy)
        return defaults.copy(registration = registration, lightTower = lightTower)
    }

    /**
     * Picks the remote URL for the country code, then for [DEFAULT_LEGAL_URL_KEY] (keys compared
     * case-insensitively, blank values ignored), otherwise [fallback].
     */
    private fun resolveLegalUrl(remoteUrls: Map<String, String>, country: Country, fallback: String): String {
        // Keys are uppercased so "us" and "US" match alike; if two keys differ only by case, the
        // later entry wins.
        val normMap = remoteUrls.entries.associate { (key, value) -> key.uppercase() to value }
        // A blank country value falls through to the default key, then to the local fallback.
        normMap[country.countryCode.uppercase()]?.takeIf { it.isNotBlank() }?.let { return it }
        // The key constant is already uppercase, so it still matches after the keys are
        // normalised.
        normMap[DEFAULT_LEGAL_URL_KEY]?.takeIf { it.isNotBlank() }?.let { return it }
        return fallback
    }

    /**
     * Gets only the support phone numbers for the current country.
     */
    suspend fun getSupportPhoneNumbers(): SupportPhoneNumbers {
        val country = getCurrentCountry()
        return SupportPhoneNumbers.forCountry(country)
    }

    /**
     * Gets the current device country.
     */
    fun getDeviceCountry(): Country? {
        // Raw provider value, which may be null or Other; no fallback is applied.
        return deviceCountryProvider.getDeviceCountry()
    }

    /**
     * Checks if the current country is Australia or New Zealand.
     */
    suspend fun isAuOrNz(): Boolean {
        val country = getCurrentCountry()
        // An unresolved country falls back to United States, so this is false then.
        return country == Country.Australia || country == Country.NewZealand
    }

    /**
     * Checks if the current country is Australia.
     */
    suspend fun isAustralia(): Boolean {
        return getCurrentCountry() == Country.Australia
    }

    /**
     * Checks if the current country is in Europe ([RegionMapper.getRegionForCountry] == EUROPE).
     */
    suspend fun isEurope(): Boolean {
        val country = getCurrentCountry()
        return RegionMapper.getRegionForCountry(country.countryCode) == Region.EUROPE
    }

    /**
     * Gets the distance unit to use based on account country or device system settings.
     *
     * Priority order:
     * 1. Account country (authenticated user) - if set, uses its distance unit
     * 2. System measurement setting - respects user's device preference
     * 3. Device country, defaulting to United States when unknown
     *
     * @return MILES or KILOMETERS based on available preferences
     */
    fun getDistanceUnit(): DistanceUnit {
        // Priority 1: Account country
        accountCountry?.let { return distanceUnitForCountry(it) }

        // Priority 2: Device system measurement setting
        // This respects user's device preference for metric/imperial
        val measurementSystem = systemMeasurementProvider.getMeasurementSystem()
        // Null means the device reports no preference; only then is the device country used.
        if (measurementSystem != null) {
            return when (measurementSystem) {
                SystemMeasurementSystem.METRIC -> DistanceUnit.KILOMETERS
                SystemMeasurementSystem.IMPERIAL -> DistanceUnit.MILES
            }
        }

        // Priority 3: Device country fallback
        val deviceCountry = deviceCountryProvider.getDeviceCountry()
            ?.takeIf { it != Country.Other }
            ?: Country.UnitedStates
        // A device country of Other or null becomes United States here, so it yields MILES.
        return distanceUnitForCountry(deviceCountry)
    }

    private fun distanceUnitForCountry(country: Country): DistanceUnit {
        return when (country) {
            // Only these two give miles; every other country, including Other, gives kilometres.
            Country.UnitedKingdom, Country.UnitedStates -> DistanceUnit.MILES
            else -> DistanceUnit.KILOMETERS
        }
    }

    /**
     * Gets the currency code based on account country or default to USD.
     * Returns ISO 4217 currency code appropriate for the country.
     */
    fun getCurrentCurrencyCode(): String {
        // Reads only the account country, with no device fallback; before an account country is
        // known the result is always "USD".
        val country = accountCountry ?: return "USD"
        // Matching uses the uppercased countryCode; codes not listed, including Other's, give
        // "USD".
        return when (country.countryCode.uppercase()) {
            "CA" -> "CAD"
            "UK" -> "GBP"
            "AU" -> "AUD"
            "NZ" -> "NZD"
            "FR", "DE", "NL", "BE" -> "EUR"
            else -> "USD"
        }
    }

    companion object {
        /** RC map key when no value exists for the resolved [Country.countryCode]. */
        const val DEFAULT_LEGAL_URL_KEY = "DEFAULT"
    }
}
