/*
 * Typed reads of remote config values by string key.
 */
package com.elterel.unitedrentals.urshared.featureflags.service

interface FirebaseRemoteConfig {
    fun getString(key: String): String
    fun getBoolean(key: String): Boolean
    fun getLong(key: String): Long
    fun getDouble(key: String): Double
    fun getStringList(key: String): List<String>
}
