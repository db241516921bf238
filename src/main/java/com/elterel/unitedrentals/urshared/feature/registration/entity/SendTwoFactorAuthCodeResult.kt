/*
 * Holds one verificationCode string; equality compares only that value.
 */
package com.elterel.unitedrentals.urshared.feature.registration.entity

data class SendTwoFactorAuthCodeResult(
    val verificationCode: String
)
