/*
 * Adapts the shared AnalyticsEngine interface onto AirshipAnalytics, stringifying every parameter
 * and property value before forwarding.
 */
package com.elterel.unitedrentals.util.analytics

import com.elterel.unitedrentals.urshared.analytics.AnalyticsEngine

class AirshipAnalyticsEngine(
    private val airshipAnalytics: AirshipAnalytics
) : AnalyticsEngine {

    override fun logEvent(event: String, parameters: Map<String, Any>?) {
        // A null parameter map becomes an empty map, so Airship still records the event, just
        // without properties.
        val _parameters = parameters?.mapValues { it.value.toString() }?.toMutableMap()
            ?: mutableMapOf()
        airshipAnalytics.logEvent(event, _parameters)
    }

    override fun setUserId(userId: String?) {
        airshipAnalytics.setUserId(userId)
    }

    /**
     * Has no effect on Airship; passing null to setUserId is what resets the contact.
     */
    override fun clearUserId() {}

    override fun setUserProperty(key: String, value: Any) {
        airshipAnalytics.setUserProperty(key, value.toString())
    }
}
