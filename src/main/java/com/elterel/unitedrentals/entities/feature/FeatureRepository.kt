/*
 * Declares nullable lookup of a Feature by FeatureName, and storing a Feature.
 */
package com.elterel.unitedrentals.entities.feature

interface FeatureRepository {
    fun getByName(name: Feature.FeatureName): Feature?
    fun put(feature: Feature)
}
