package com.elterel.unitedrentals.urshared.transactions.data.storage

import com.elterel.unitedrentals.urshared.data.secure.StringSecureStorage
import com.elterel.unitedrentals.urshared.transactions.data.local.dao.DashboardConfigurationDao
import com.elterel.unitedrentals.urshared.transactions.data.local.entity.DashboardConfigurationEntity
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.DashboardComponent
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Stores and retrieves dashboard configuration (ordered dashboard components).
 * Persists dashboard layout per user profile through the DAO and migrates data from
 * legacy Keychain storage when found.
 *
 * **Legacy Storage Key Format**: `dashboard_config_<profileId>`
 */
class DashboardConfigurationStorage(
    private val dao: DashboardConfigurationDao,
    private val secureStorage: StringSecureStorage
) {

    private val json = Json {
        // Lets stored JSON with extra fields still decode.
        ignoreUnknownKeys = true
        encodeDefaults = true
    }

    /**
     * Saves the dashboard configuration for a specific user.
     *
     * @param profileId The unique identifier of the user profile
     * @param components The ordered list of dashboard components
     */
    suspend fun saveDashboardConfiguration(
        profileId: String,
        components: List<DashboardComponent>
    ) {
        // Only component names are persisted; loading maps them back through
        // DashboardComponent.fromString.
        val data = DashboardConfigurationData(
            components = components.map { it.name }
        )
        val jsonString = json.encodeToString(data)
        dao.upsert(
            DashboardConfigurationEntity(
                profileId = profileId,
                config = jsonString
            )
        )
    }

    /**
     * Loads the dashboard configuration for a specific user.
     *
     * @param profileId The unique identifier of the user profile
     * @return The ordered list of dashboard components, or null if no configuration exists
     */
    suspend fun loadDashboardConfiguration(profileId: String): List<DashboardComponent>? {
        // A DAO row wins; legacy storage is read only when none exists.
        val config = dao.getByProfileId(profileId)?.config
            ?: migrateLegacyKeychainConfiguration(profileId)

        // Null both when nothing is stored and when parsing fails.
        return config?.let { parseConfiguration(it) }
    }

    /**
     * Clears the dashboard configuration for a specific user.
     *
     * @param profileId The unique identifier of the user profile
     */
    suspend fun clearDashboardConfiguration(profileId: String) {
        dao.deleteByProfileId(profileId)
        // Also clean up legacy storage if it exists
        val key = buildLegacyKey(profileId)
        // Blanking counts as clearing, since migration ignores blank legacy values.
        secureStorage.set(key, "")
    }

    // Copies a non-blank legacy configuration into the DAO and blanks the legacy entry.
    private suspend fun migrateLegacyKeychainConfiguration(profileId: String): String? {
        val key = buildLegacyKey(profileId)
        val legacyConfig = secureStorage.getByKey(key)?.takeIf { it.isNotBlank() } ?: return null

        // Upsert runs before blanking, so if it throws, the legacy copy remains for the next load.
        dao.upsert(
            DashboardConfigurationEntity(
                profileId = profileId,
                config = legacyConfig
            )
        )
        secureStorage.set(key, "")
        // Malformed legacy JSON is still copied into the DAO and then parses to null.
        return legacyConfig
    }

    private fun parseConfiguration(jsonString: String): List<DashboardComponent>? {
        return try {
            val data = json.decodeFromString<DashboardConfigurationData>(jsonString)
            // Names for which fromString returns null are dropped; the rest keep their stored
            // order.
            data.components.mapNotNull { DashboardComponent.fromString(it) }
        } catch (_: Exception) {
            null
        }
    }

    private fun buildLegacyKey(profileId: String): String {
        // For profileId "42" this yields "dashboard_config_42".
        return "${LEGACY_KEY_PREFIX}_$profileId"
    }

    companion object {
        private const val LEGACY_KEY_PREFIX = "dashboard_config"
    }
}
