package com.elterel.unitedrentals.urshared.region

import android.content.Context
import android.telephony.TelephonyManager
import com.elterel.unitedrentals.urshared.transactions.entity.Country
import java.util.Locale

/**
 * Android implementation of DeviceCountryProvider.
 * Uses multiple methods to detect the device's country:
 * 1. TelephonyManager - SIM card country and network country
 * 2. Locale - Device locale country
 *
 * Note: GPS-based location is NOT used here.
 */
class AndroidDeviceCountryProvider(
    private val context: Context
) : DeviceCountryProvider {

    /**
     * A source whose code maps to Other is skipped rather than returned. So this method never
     * returns Other, only a known country or null.
     */
    override fun getDeviceCountry(): Country? {
        // Try methods in priority order

        // 1. SIM card country
        getSimCountryCode()?.let { code ->
            val country = mapCountryCode(code)
            if (country != Country.Other) {
                return country
            }
        }

        // 2. Network country (from cell tower)
        getNetworkCountryCode()?.let { code ->
            val country = mapCountryCode(code)
            if (country != Country.Other) {
                return country
            }
        }

        // 3. Locale country
        getLocaleCountryCode()?.let { code ->
            val country = mapCountryCode(code)
            if (country != Country.Other) {
                return country
            }
        }

        // No valid country detected
        return null
    }

    /**
     * Gets the country code from SIM card.
     * Returns null if SIM is not present or unavailable.
     */
    private fun getSimCountryCode(): String? {
        return try {
            // The safe cast gives null instead of throwing if the service is missing or has
            // another type.
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            // A blank ISO, as with no SIM, becomes null and skips mapping.
            telephonyManager?.simCountryIso?.uppercase()?.takeIf { it.isNotBlank() }
        } catch (e: Exception) {
            // Any exception here yields null, so lookup moves on to the next source.
            null
        }
    }

    /**
     * Gets the country code from cell network.
     * Returns null if unavailable.
     */
    private fun getNetworkCountryCode(): String? {
        return try {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            telephonyManager?.networkCountryIso?.uppercase()?.takeIf { it.isNotBlank() }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Gets the country code from device locale.
     */
    private fun getLocaleCountryCode(): String? {
        return try {
            // An empty locale country is not filtered, but it maps to Other, so the result is
            // still null.
            Locale.getDefault().country.uppercase()
        } catch (e: Exception) {
            null
        }
    }
}
