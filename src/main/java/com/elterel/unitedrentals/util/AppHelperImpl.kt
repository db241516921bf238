/*
 * Implements the helper interface with platform clocks, a cache-backed biometrics flag and fixed
 * build values, and holds the shared date and time pattern constants. The patterns are imported by
 * the top-level formatting functions in the same package. Build version, name and type are
 * constant. The biometrics flag and credential clearing go through the injected cache helper, and
 * resources come from the injected context.
 */
package com.elterel.unitedrentals.util

import android.content.Context
import android.content.res.Resources

import com.elterel.unitedrentals.data.cache.CacheHelper

import java.util.Date

import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZonedDateTime

class AppHelperImpl(private val cacheHelper: CacheHelper, private val context: Context) : AppHelper {

    /**
     * Patterns serve both SimpleDateFormat and DateTimeFormatter; "aa" works only in
     * SimpleDateFormat, so localDateTimeToString collapses it to "a".
     */
    companion object {
        const val MONTH_DAY_COMMA_YEAR_PATTERN = "MMM d, yyyy"
        const val MONTH_DAY_PATTERN = "M/d"
        const val YEAR_MONTH_DAY_BASIC_PATTERN = "yyyyMMdd"
        const val WEEKDAY_MONTH_DAY_PATTERN = "EEEE, MMMM d"
        const val FULL_MONTH_DAY_COMMA_YEAR_PATTERN = "MMMM d, yyyy"
        const val MONTH_DAY_YEAR_YEAR_PATTERN = "M/d/yy"
        const val MONTH_DAY_YEAR_YEAR_YEAR_YEAR_PATTERN = "M/d/yyyy"
        const val DAY_OF_WEEK_MONTH_DAY_COMMA_YEAR_PATTERN = "EEEE, MMM d, yyyy"
        const val MONTH_DAY_YEAR_TIME_AA = "M/d/yy hh:mm aa"
        const val MONTH_DAY_YYYY_TIME_SPACE_A = "M/d/yyyy, h:mm a"
        const val MONTH_DAY_YEAR_TIME_SPACE_A = "M/d/yy h:mm a"
        const val MONTH_DAY_YEAR_TIME_A_TIME_ZONE = "M/d/yy h:mm a z"
        const val MILITARY_TIME = "HH:mm"
        const val REGULAR_TIME = "hh:mm a"
        const val REGULAR_TIME_WITH_SHORT_HOURS = "h:mm aa"
        const val REGULAR_TIME_ZONE = "hh:mm a z"
        const val YY_MONTH_DAY_HOUR_MINUTES = "yyMMdd.HHmm"
        const val MONTH_DAY_YEAR_TIME_WITH_T = "yyyy-MM-dd'T'HH:mm:ss"
        const val ET_TIMEZONE_VALUE = "ET"
        const val DATE_UNKNOWN = ""
        const val TIME_ZONE_ABBREVIATION = "z"
    }

    override fun zonedDateTimeNow(): ZonedDateTime = ZonedDateTime.now()

    override fun dateNow(): Date = Date()

    override fun localDateTimeNow(): LocalDateTime = LocalDateTime.now()

    /**
     * Empty input is returned as-is rather than passed to the US formatting extension.
     */
    override fun formatPhoneNumber(phoneNumber: String): String {
        if (phoneNumber.isEmpty()) {
            return phoneNumber
        }
        return phoneNumber.toUsPhoneNumber()
    }

    override val buildVersion: String
        get() = "4.7.2"

    override val buildVersionName: String
        get() = "4.7.2"

    override val buildType: BuildType
        get() = BuildType.RELEASE

    /**
     * Read through the cache on every access, so a saved change is seen at once.
     */
    override val biometricsSetting: Boolean
        get() = cacheHelper.biometricsSetting

    override fun saveBiometricsSetting(enabled: Boolean) {
        cacheHelper.saveBiometricsSetting(enabled)
    }

    override fun clearEncryptedCredentials() {
        // Only the cache entry under this key is removed; the biometrics setting stays.
        cacheHelper.clearCacheItem("encrypted_credentials")
    }

    override fun resources(): Resources = context.resources

    /**
     * Both links share the same percent-encoded redirect path; only the host changes with the
     * flag.
     */
    override fun buildEditProfileLink(isProduction: Boolean): String {
        return if (isProduction) {
            "https://www.company.example/auth-redirect?redirectPath=%2Fuser%3Futm_source%3Dapp%26utm_medium%3Dreferral%26utm_campaign%3Dcompanymobileapp%26utm_content%3Deditprofile"
        } else {
            "https://test.company.example/auth-redirect?redirectPath=%2Fuser%3Futm_source%3Dapp%26utm_medium%3Dreferral%26utm_campaign%3Dcompanymobileapp%26utm_content%3Deditprofile"
        }
    }
}
