/*
 * Records sign-in screen steps and outcomes by passing a fixed event name, and for some steps a
 * small map of string parameters, to the injected AnalyticsEngine. Each method logs exactly one
 * event and keeps no state, so calls may come in any order. Flags such as isPasswordActive and
 * isBiometricEnabled arrive as strings and are logged unchanged.
 */
package com.elterel.unitedrentals.urshared.analytics

class SignInAnalyticsImpl(private val analyticsEngine: AnalyticsEngine) : SignInAnalytics {

    override fun start(isPasswordActive: String, isBiometricEnabled: String?) {
        // The map is mutable because the biometric entry is added only when isBiometricEnabled is
        // non-null; for example, start("true", null) logs SIGN_IN_START with the active-password
        // parameter alone, with no biometric key at all.
        val params = mutableMapOf<String, String>()
        params[AnalyticsEventParameter.SIGN_IN_START_ACTIVE_PASSWORD_PARAMETER_NAME.parameter] = isPasswordActive
        isBiometricEnabled?.let {
            // The start event reuses the success event's biometric parameter name, so both events
            // report the flag under the same key.
            params[AnalyticsEventParameter.SIGN_IN_SUCCESS_BIOMETRIC_PARAMETER_NAME.parameter] =
                isBiometricEnabled
        }

        analyticsEngine.logEvent(AnalyticsEvent.SIGN_IN_START.eventName, params)
    }

    /**
     * Logs the login path, plus the biometric flag only when it is non-null, following the same
     * optional-entry rule as start.
     */
    override fun success(userLoginPath: String, isBiometricEnabled: String?) {
        val params = mutableMapOf<String, String>()
        params[AnalyticsEventParameter.SIGN_IN_PARAMETER_NAME.parameter] = userLoginPath
        isBiometricEnabled?.let {
            params[AnalyticsEventParameter.SIGN_IN_SUCCESS_BIOMETRIC_PARAMETER_NAME.parameter] =
                isBiometricEnabled
        }

        analyticsEngine.logEvent(AnalyticsEvent.SIGN_IN_SUCCESS.eventName, params)
    }

    /**
     * Here isBiometricEnabled is non-null, so the biometric parameter is always present, and a
     * fixed read-only map is enough.
     */
    override fun successUrEmployee(isBiometricEnabled: String) {
        val params =
            mapOf(
                AnalyticsEventParameter.SIGN_IN_SUCCESS_BIOMETRIC_PARAMETER_NAME.parameter to isBiometricEnabled
            )

        analyticsEngine.logEvent(AnalyticsEvent.SIGN_IN_SUCCESS_UR_EMPLOYEE.eventName, params)
    }

    /**
     * Events without details use the logEvent overload that takes only the event name.
     */
    override fun failed() {
        analyticsEngine.logEvent(AnalyticsEvent.SIGN_IN_FAILED.eventName)
    }

    override fun forgotPassword() {
        analyticsEngine.logEvent(AnalyticsEvent.SIGN_IN_FORGOT_PASSWORD.eventName)
    }

    override fun unitedAcademyNotice() {
        analyticsEngine.logEvent(AnalyticsEvent.SIGN_IN_UNITED_ACADEMY_NOTICE.eventName)
    }

    override fun timeout() {
        analyticsEngine.logEvent(AnalyticsEvent.SIGN_IN_TIMEOUT.eventName)
    }

    override fun failedUnknown() {
        analyticsEngine.logEvent(AnalyticsEvent.SIGN_IN_FAILED_UNKNOWN.eventName)
    }

    override fun failedNoConnection() {
        analyticsEngine.logEvent(AnalyticsEvent.SIGN_IN_FAILED_NO_CONNECTION.eventName)
    }

    override fun failedServerError() {
        analyticsEngine.logEvent(AnalyticsEvent.SIGN_IN_FAILED_SERVER_ERROR.eventName)
    }

    override fun codeGenerated() {
        analyticsEngine.logEvent(AnalyticsEvent.SIGN_IN_CODE_GENERATED.eventName)
    }

    /**
     * The login path is logged under the same parameter key that success uses.
     */
    override fun codeEntered(userLoginPath: String) {
        val params = mapOf(AnalyticsEventParameter.SIGN_IN_PARAMETER_NAME.parameter to userLoginPath)
        analyticsEngine.logEvent(AnalyticsEvent.SIGN_IN_CODE_ENTERED.eventName, params)
    }

    /**
     * hasAccounts is already a string and is logged as given under the select-account parameter.
     */
    override fun selectAccountLoaded(hasAccounts: String) {
        val params =
            mapOf(AnalyticsEventParameter.SIGN_IN_SELECT_ACCOUNT_PARAMETER_NAME.parameter to hasAccounts)
        analyticsEngine.logEvent(AnalyticsEvent.SIGN_IN_SELECT_ACCOUNT_LOADED.eventName, params)
    }

    override fun selectAccountSuccess() {
        analyticsEngine.logEvent(AnalyticsEvent.SIGN_IN_SELECT_ACCOUNT_SUCCESS.eventName)
    }

    override fun noLinkedAccountsLoaded() {
        analyticsEngine.logEvent(AnalyticsEvent.SIGN_IN_NO_LINKED_ACCOUNTS_LOADED.eventName)
    }

    override fun noLinkedAccountsCall() {
        analyticsEngine.logEvent(AnalyticsEvent.SIGN_IN_NO_LINKED_ACCOUNTS_CALL.eventName)
    }

    override fun registrationCreateProfile() {
        analyticsEngine.logEvent(AnalyticsEvent.SIGN_IN_REGISTRATION_CREATE_PROFILE.eventName)
    }

    override fun registrationConfirmedProfile() {
        analyticsEngine.logEvent(AnalyticsEvent.SIGN_IN_REGISTRATION_CONFIRMED_PROFILE.eventName)
    }

    override fun cancelRegistration() {
        analyticsEngine.logEvent(AnalyticsEvent.SIGN_IN_CANCEL_REGISTRATION.eventName)
    }

    override fun accountDisabledLoaded() {
        analyticsEngine.logEvent(AnalyticsEvent.SIGN_IN_ACCOUNT_DISABLED_LOADED.eventName)
    }

    /**
     * This returns nothing and takes no argument; it only logs the SIGN_IN_BIOMETRIC_ENABLED
     * event.
     */
    override fun isBiometricEnabled() {
        analyticsEngine.logEvent(AnalyticsEvent.SIGN_IN_BIOMETRIC_ENABLED.eventName)
    }
}
