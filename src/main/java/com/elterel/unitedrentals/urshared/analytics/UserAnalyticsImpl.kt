/*
 * Passes the user id, null included, straight to the AnalyticsEngine without checks.
 */
package com.elterel.unitedrentals.urshared.analytics

class UserAnalyticsImpl(private val analyticsEngine: AnalyticsEngine) : UserAnalytics {

    override fun setUserId(userId: String?) {
        analyticsEngine.setUserId(userId)
    }
}
