/*
 * Forwards the app's analytics calls to Firebase Analytics. Event parameters become a Bundle
 * through the injected converter.
 */
package com.elterel.unitedrentals.util.analytics

import com.google.firebase.analytics.FirebaseAnalytics
import com.elterel.unitedrentals.urshared.analytics.AnalyticsEngine

class FirebaseAnalyticsEngine(
    private val firebaseAnalytics: FirebaseAnalytics,
    private val bundleConverter: BundleConverter
) : AnalyticsEngine {

    override fun logEvent(event: String, parameters: Map<String, Any>?) {
        // Null parameters send the event with a null bundle, and the converter is not called.
        firebaseAnalytics.logEvent(event, parameters?.let(bundleConverter::convertToBundle))
    }

    override fun setUserId(userId: String?) {
        firebaseAnalytics.setUserId(userId)
    }

    override fun setUserProperty(key: String, value: Any) {
        // Firebase takes string user properties, so any value is sent as its toString().
        firebaseAnalytics.setUserProperty(key, value.toString())
    }
}
