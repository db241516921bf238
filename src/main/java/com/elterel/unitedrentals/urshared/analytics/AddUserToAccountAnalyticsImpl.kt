/*
 * Maps each step of adding a user to an account onto one AnalyticsEngine event.
 */
package com.elterel.unitedrentals.urshared.analytics

class AddUserToAccountAnalyticsImpl(
    val analyticsEngine: AnalyticsEngine
) : AddUserToAccountAnalytics {

    /**
     * The start, success and share events carry no parameters.
     */
    override fun startAddingUser() {
        analyticsEngine.logEvent(AnalyticsEvent.ADD_NEW_USER_START.eventName)
    }

    override fun saveUserInfo(alreadyLinked: Boolean) {
        // The flag goes into the map as a Boolean; no conversion to text happens here.
        val parameters =
            mutableMapOf(AnalyticsEventParameter.USER_ALREADY_LINKED.parameter to alreadyLinked)
        analyticsEngine.logEvent(AnalyticsEvent.USER_INFO_ADDED.eventName, parameters)
    }

    override fun userInfoAdded() {
        analyticsEngine.logEvent(AnalyticsEvent.ADD_NEW_USER_SUCCESS.eventName)
    }

    override fun shareAccount() {
        analyticsEngine.logEvent(AnalyticsEvent.SHARE_ACCOUNT.eventName)
    }
}
