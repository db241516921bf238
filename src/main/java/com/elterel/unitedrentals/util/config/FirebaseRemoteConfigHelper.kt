/*
 * Adapts the Firebase Remote Config client to the shared FirebaseRemoteConfig interface. Scalar
 * getters delegate directly, and string lists are parsed by hand from a bracketed, comma-separated
 * value.
 */
package com.elterel.unitedrentals.util.config

import com.elterel.unitedrentals.urshared.featureflags.service.FirebaseRemoteConfig

class FirebaseRemoteConfigHelper(
    private val config: com.google.firebase.remoteconfig.FirebaseRemoteConfig
) : FirebaseRemoteConfig {

    override fun getBoolean(key: String): Boolean = config.getBoolean(key)

    override fun getString(key: String): String = config.getString(key)

    override fun getLong(key: String): Long = config.getLong(key)

    override fun getDouble(key: String): Double = config.getDouble(key)

    /**
     * For example, [ "a" , "b" , "" ] gives ["a","b"]: outer brackets are stripped, the text is
     * split on commas, then each part is trimmed and unquoted, and empty parts are dropped. A
     * value without both brackets, or "[]", gives an empty list.
     */
    override fun getStringList(key: String): List<String> {
        val jsonString = config.getString(key)
        return if (jsonString.startsWith("[") && jsonString.endsWith("]")) {
            jsonString
                .removePrefix("[")
                .removeSuffix("]")
                .split(",")
                .map { it.trim().removeSurrounding("\"") }
                .filter { it.isNotEmpty() }
        } else {
            emptyList()
        }

    }
}
