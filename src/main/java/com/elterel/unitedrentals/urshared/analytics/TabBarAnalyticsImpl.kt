/*
 * Maps each tab tap to its own TAB_BAR event name and logs it through the AnalyticsEngine with no
 * parameters. Methods keep no state and may be called in any order. The engine here is a public
 * property, while most other implementations keep it private.
 */
package com.elterel.unitedrentals.urshared.analytics

class TabBarAnalyticsImpl(val analyticsEngine: AnalyticsEngine) : TabBarAnalytics {

    override fun dashboardTapped() {
        analyticsEngine.logEvent(AnalyticsEvent.TAB_BAR_DASHBOARD.eventName)
    }

    override fun equipmentTapped() {
        analyticsEngine.logEvent(AnalyticsEvent.TAB_BAR_EQUIPMENT.eventName)
    }

    override fun rentTapped() {
        analyticsEngine.logEvent(AnalyticsEvent.TAB_BAR_RENT.eventName)
    }

    override fun settingsTapped() {
        analyticsEngine.logEvent(AnalyticsEvent.TAB_BAR_SETTINGS.eventName)
    }

    override fun invoicesTapped() {
        analyticsEngine.logEvent(AnalyticsEvent.TAB_BAR_INVOICES.eventName)
    }
}
