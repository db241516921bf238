/*
 * Logs an account switch through the injected AnalyticsEngine.
 */
package com.elterel.unitedrentals.urshared.analytics

class AccountsAnalyticsImpl(
    private val analyticsEngine: AnalyticsEngine
) : AccountsAnalytics {

    override fun accountSwitch(accountSwitchSource: AccountSwitchSource) {
        val eventName = AnalyticsEvent.ACCOUNT_SWITCH.eventName

        // The enum constant name is lowercased, so DASHBOARD is sent as the screen value
        // dashboard.
        val parameters = mapOf(
            AnalyticsEventParameter.SCREEN.parameter to accountSwitchSource.name.lowercase()
        )
        analyticsEngine.logEvent(
            event = eventName,
            parameters = parameters
        )
    }
}
