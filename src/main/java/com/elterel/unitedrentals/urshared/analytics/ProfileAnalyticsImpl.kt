/*
 * Logs the edit-profile event with no parameters through the shared analytics engine.
 */
package com.elterel.unitedrentals.urshared.analytics

internal class ProfileAnalyticsImpl(val analyticsEngine: AnalyticsEngine) : ProfileAnalytics {
    override fun editProfileClicked() {
        analyticsEngine.logEvent(AnalyticsEvent.EDIT_PROFILE.eventName)
    }
}
