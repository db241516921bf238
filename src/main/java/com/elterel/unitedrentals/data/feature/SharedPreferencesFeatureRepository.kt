/*
 * Stores whether each feature is available as a boolean in SharedPreferences, keyed by the
 * feature's name.
 */
package com.elterel.unitedrentals.data.feature

import android.content.SharedPreferences

import com.elterel.unitedrentals.entities.feature.Feature
import com.elterel.unitedrentals.entities.feature.FeatureRepository

class SharedPreferencesFeatureRepository(private val prefs: SharedPreferences) : FeatureRepository {
    override fun getByName(name: Feature.FeatureName): Feature {
        // A flag that was never written reads as false, so features are off by default.
        val featureAvailable = prefs.getBoolean(name.featureName, false)
        // The when covers every FeatureName, so adding a name requires a new branch here.
        return when (name) {
            Feature.FeatureName.SERVICE_REQUEST -> Feature.ServiceRequest(featureAvailable)
        }
    }

    /**
     * getByName reads the flag back only if feature.name equals the matching name.featureName key.
     */
    override fun put(feature: Feature) {
        prefs
            .edit()
            .putBoolean(feature.name, feature.isAvailable)
            .apply()
    }
}
