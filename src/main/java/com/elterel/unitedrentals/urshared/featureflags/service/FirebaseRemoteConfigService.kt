/*
 * Reads remote config values through FirebaseRemoteConfig under the keys named in
 * RemoteConfigKeys, and never lets a read error reach the caller. Each getter wraps one lookup in
 * try/catch and returns a fixed default on any exception: false for flags, an empty list or map
 * for collections, and a set string for the vendor values. The two URL getters share parseUrlMap,
 * which decodes a JSON string into a map using the one shared Json instance.
 */
package com.elterel.unitedrentals.urshared.featureflags.service

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

/**
 * Implementation of RemoteConfigService using FirebaseRemoteConfig
 */
class FirebaseRemoteConfigService(
    private val firebaseRemoteConfig: FirebaseRemoteConfig
) : RemoteConfigService {



    /**
     * Shared decoder for parseUrlMap, configured with ignoreUnknownKeys.
     */
    private val json = Json {
        ignoreUnknownKeys = true
    }
    /**
     * Any exception from the list read yields an empty list, so callers see "no emails" rather
     * than an error.
     */
    override fun getLightTowerEmails(): List<String> {
        val key = RemoteConfigKeys.LIGHT_TOWER_EMAILS.key
        return try {
            firebaseRemoteConfig.getStringList(key)
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * The flag getters all follow this pattern, so a missing or failing value reads as false.
     */
    override fun isVerifyOrderEnabled(): Boolean {
        val key = RemoteConfigKeys.VERIFY_ORDER_ENABLED.key
        return try {
            firebaseRemoteConfig.getBoolean(key)
        } catch (e: Exception) {
            false
        }
    }

    override fun isAlertsOnDashboardEnabled(): Boolean {
        val key = RemoteConfigKeys.DASHBOARD_ALERTS.key
        return try {
            firebaseRemoteConfig.getBoolean(key)
        } catch (e: Exception) {
            false
        }
    }

    override fun isTermsOfUseEnabled(): Boolean {
        val key = RemoteConfigKeys.TERMS_OF_USE_ENABLED.key
        return try {
            firebaseRemoteConfig.getBoolean(key)
        } catch (e: Exception) {
            false
        }
    }

    override fun isServiceRequestEnabled(): Boolean {
        val key = RemoteConfigKeys.SERVICE_REQUEST_ENABLED.key
        return try {
            firebaseRemoteConfig.getBoolean(key)
        } catch (e: Exception) {
            false
        }
    }

    override fun getEuAccountsEnabledEmails(): List<String> {
        val key = RemoteConfigKeys.EU_ACCOUNTS_ENABLED_EMAILS.key
        return try {
            firebaseRemoteConfig.getStringList(key)
        } catch (e: Exception) {
            emptyList()
        }
    }

    override fun isReturningOnlyEnabled(): Boolean {
        val key = RemoteConfigKeys.RETURNING_ONLY_ENABLED.key
        return try {
            firebaseRemoteConfig.getBoolean(key)
        } catch (e: Exception) {
            false
        }
    }

    override fun isEquipmentOnDemandEnabled(): Boolean {
        val key = RemoteConfigKeys.EOD_IS_ON.key
        return try {
            firebaseRemoteConfig.getBoolean(key)
        } catch (e: Exception) {
            false
        }
    }
    override fun getPrivacyPolicyUrls(): Map<String, String> {
        return parseUrlMap(RemoteConfigKeys.PRIVACY_POLICY_URLS.key)
    }

    override fun getTermsOfUseUrls(): Map<String, String> {
        return parseUrlMap(RemoteConfigKeys.TERMS_OF_USE_URLS.key)
    }

    /**
     * A blank value gives an empty map without parsing. Otherwise the string must be a JSON object
     * whose values are all strings, e.g. {"en":"a","fr":"b"} gives two entries. Malformed JSON or
     * a non-string value throws, and the catch turns that into an empty map too.
     */
    private fun parseUrlMap(key: String): Map<String, String> {
        return try {
            val jsonString = firebaseRemoteConfig.getString(key)
            if (jsonString.isBlank()) {
                emptyMap()
            } else {
                json.decodeFromString<Map<String, String>>(jsonString)
            }
        } catch (e: Exception) {
            emptyMap()
        }
    }
    /**
     * Only an exception produces "TRK"; a blank stored value is returned as it is.
     */
    override fun getEamSupportedVendors(): String {
        val key = RemoteConfigKeys.EAM_SUPPORTED_VENDORS.key
        return try { firebaseRemoteConfig.getString(key) } catch (e: Exception) { "TRK" }
    }

    override fun getEamRequestVendor(): String {
        val key = RemoteConfigKeys.EAM_REQUEST_VENDOR.key
        // Unlike getEamSupportedVendors, a blank value also falls back to "TRK", so this getter
        // never returns a blank string.
        return try { firebaseRemoteConfig.getString(key).ifBlank { "TRK" } } catch (e: Exception) { "TRK" }
    }

    override fun getEamVendorOverride(): String {
        val key = RemoteConfigKeys.EAM_VENDOR_OVERRIDE.key
        // Falls back to an empty string on error; a blank stored value is also returned unchanged.
        return try { firebaseRemoteConfig.getString(key) } catch (e: Exception) { "" }
    }
}
