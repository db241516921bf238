/*
 * Analytics hooks for sign-in, account selection, registration and biometric events. Flag-like
 * values such as isPasswordActive and hasAccounts are passed as Strings, not Booleans.
 */
package com.elterel.unitedrentals.urshared.analytics

interface SignInAnalytics {

    fun start(
        isPasswordActive: String,
        isBiometricEnabled: String?
    )

    /**
     * isBiometricEnabled defaults to null, so callers may leave it out when that state is unknown.
     */
    fun success(
        userLoginPath: String,
        isBiometricEnabled: String? = null
    )

    fun successUrEmployee(
        isBiometricEnabled: String
    )

    fun failed()

    fun failedServerError()
    fun failedUnknown()

    fun failedNoConnection()

    fun forgotPassword()

    fun accountDisabledLoaded()

    fun noLinkedAccountsLoaded()

    fun noLinkedAccountsCall()

    fun selectAccountSuccess()

    fun selectAccountLoaded(
        hasAccounts: String
    )

    fun codeEntered(
        userLoginPath: String
    )

    fun timeout()

    fun isBiometricEnabled()

    fun registrationCreateProfile()

    fun registrationConfirmedProfile()

    fun cancelRegistration()

    fun unitedAcademyNotice()

    fun codeGenerated()
}
