/*
 * Gives access to runtime values: locale and time zone are read from the JVM defaults on every
 * access, so changes show up without building a new instance. It also exposes the build version,
 * current-time factories, app resources and a biometrics flag that reads and writes straight
 * through to LocalStore.
 */
package com.elterel.unitedrentals.util

import android.content.Context
import android.content.res.Resources
import com.elterel.unitedrentals.BuildConfig
import com.elterel.unitedrentals.data.cache.LocalStore
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZonedDateTime

class AppEnvironment(
    private val localStore: LocalStore,
    private val context: Context
) {
    val locale: Locale
        get() = Locale.getDefault()
    val timeZone: TimeZone
        get() = TimeZone.getDefault()

    /**
     * Only the host changes with isProduction. The path is the same for both, and its redirectPath
     * value is percent-encoded (%2F, %3F, %26) so the nested query with its utm parameters travels
     * as one parameter.
     */
    fun editProfileLink(isProduction: Boolean): String {
        val url = if (isProduction) {
            "https://www.equipment.example"
        } else {
            "https://test.equipment.example"
        }
        return "$url/auth-redirect?redirectPath=%2Fuser%3Futm_source%3Dapp%26utm_medium%3Dreferral%26utm_campaign%3Dexamplemobileapp%26utm_content%3Deditprofile"
    }

    val buildVersion: String get() = BuildConfig.VERSION_NAME

    /**
     * Returns the same VERSION_NAME as buildVersion.
     */
    val buildVersionName: String get() = BuildConfig.VERSION_NAME

    fun zonedDateTimeNow(): ZonedDateTime = ZonedDateTime.now()

    /**
     * Fixed to RELEASE no matter which build is running.
     */
    val buildType: BuildType
        get() = BuildType.RELEASE

    /**
     * Nothing is cached, so every get reads LocalStore and every set writes to it at once.
     */
    var biometricsEnabled: Boolean
        get() = localStore.getBiometricsSetting()
        set(value) {
            localStore.saveBiometricsSetting(value)
        }

    fun getResources(): Resources = context.resources

    fun dateNow(): Date = Date()

    fun localDateTimeNow(): LocalDateTime = LocalDateTime.now()
}
