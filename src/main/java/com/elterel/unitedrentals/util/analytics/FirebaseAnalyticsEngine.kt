package com.elterel.unitedrentals.util.analytics

import com.elterel.unitedrentals.urshared.analytics.AnalyticsEngine
import com.google.firebase.analytics.FirebaseAnalytics

/** Sends the shared analytics events to Firebase Analytics, the parameters as a Bundle. */
class FirebaseAnalyticsEngine(
    private val firebaseAnalytics: FirebaseAnalytics,
    private val bundleConverter: BundleConverter
) : AnalyticsEngine {

    override fun logEvent(event: String, parameters: Map<String, Any>?) {
        firebaseAnalytics.logEvent(event, bundleConverter.convertToBundle(parameters ?: emptyMap()))
    }

    override fun setUserId(userId: String?) {
        firebaseAnalytics.setUserId(userId)
    }

    override fun setUserProperty(key: String, value: Any) {
        firebaseAnalytics.setUserProperty(key, value.toString())
    }
}
