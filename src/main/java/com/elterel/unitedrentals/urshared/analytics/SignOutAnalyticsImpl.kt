/*
 * Logs the AUTOMATIC_SIGN_OUT event through the injected AnalyticsEngine, with no parameters and
 * no state.
 */
package com.elterel.unitedrentals.urshared.analytics

class SignOutAnalyticsImpl(private val analyticsEngine: AnalyticsEngine) : SignOutAnalytics {

    override fun onAutomaticLogout() {
        analyticsEngine.logEvent(AnalyticsEvent.AUTOMATIC_SIGN_OUT.eventName)
    }
}
