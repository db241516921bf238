/*
 * Forwards analytics calls to the FullStory wrapper, turning every parameter and property value
 * into text.
 */
package com.elterel.unitedrentals.util.analytics

import com.elterel.unitedrentals.urshared.analytics.AnalyticsEngine

class FullStoryAnalyticsEngine(
    private val fullStoryAnalytics: FullStoryAnalytics
) : AnalyticsEngine {

    override fun logEvent(event: String, parameters: Map<String, Any>?) {
        // Null parameters become an empty map. Each value is stringified, so 3 is sent as "3".
        fullStoryAnalytics.logEvent(event, parameters?.mapValues { it.value.toString() } ?: emptyMap())
    }

    override fun setUserId(userId: String?) {
        fullStoryAnalytics.setUserId(userId)
    }

    override fun setUserProperty(key: String, value: Any) {
        fullStoryAnalytics.setUserVar(key, value.toString())
    }
}
