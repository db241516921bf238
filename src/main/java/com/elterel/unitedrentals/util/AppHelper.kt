/*
 * Declares one interface for the current time (in three types), Android resources, hard build
 * info, US phone formatting, a stored biometrics flag, clearing saved credentials and the
 * edit-profile link.
 */
package com.elterel.unitedrentals.util

import android.content.res.Resources

import java.util.Date

import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZonedDateTime

interface AppHelper {
    fun resources(): Resources

    /**
     * Three readers of "now" in different types; each implementation picks its own clock and zone.
     */
    fun zonedDateTimeNow(): ZonedDateTime
    fun dateNow(): Date
    fun localDateTimeNow(): LocalDateTime
    fun formatPhoneNumber(phoneNumber: String): String
    val buildVersion: String
    val buildVersionName: String
    val buildType: BuildType
    val biometricsSetting: Boolean
    fun saveBiometricsSetting(enabled: Boolean)
    fun clearEncryptedCredentials()
    fun buildEditProfileLink(isProduction: Boolean): String
}
