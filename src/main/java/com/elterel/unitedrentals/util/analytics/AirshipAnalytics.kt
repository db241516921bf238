package com.elterel.unitedrentals.util.analytics

import com.urbanairship.Airship
import com.urbanairship.analytics.CustomEvent

/**
 * Thin wrapper over the Airship SDK; every public method does nothing unless Airship.isFlying()
 * returns true.
 */
class AirshipAnalytics(
    private val tagsManager: AirshipTagManager,
    private val attrManager: AirshipAttributeManager
) {

    fun setUserProperty(key: String, value: String?) {
        when {
            checkIsAirshipAvailable() -> {
                when {
                    // Only keys accepted by isTag are applied; any other key is dropped without
                    // notice.
                    tagsManager.isTag(key) -> tagsManager.setTag(key, value)
                }
            }
        }
    }

    fun resetUserProperty(key: String, value: String?) {
        when {
            checkIsAirshipAvailable() -> {
                when {
                    // forceRemove is true here, so the tag is removed whatever value holds.
                    tagsManager.isTag(key) -> tagsManager.setTag(key, value, true)
                }
            }
        }
    }

    /**
     * Identifies the Airship contact with the given ID, or resets the contact when the ID is null.
     * @param userId A unique identification representing an individual user of the app.
     */
    fun setUserId(userId: String?) {
        if (checkIsAirshipAvailable()) {
            // A non-null ID identifies the contact and adds the authenticated tag; null resets the
            // contact and removes that tag.
            userId?.let { id ->
                Airship.getContact().identify(id)
                tagsManager.addTag("authentication", "is_authenticated")
            } ?: Airship.getContact().reset().also {
                tagsManager.removeTag("authentication", "is_authenticated")
            }
        }
    }

    /**
     * Logs a custom event.
     * @param name Name of the event; it is sent in lower case.
     * @param values Extra information about this event.
     */
    fun logEvent(name: String, values: Map<String, String>) {
        if (checkIsAirshipAvailable()) {
            // Lower-casing makes "Login" and "login" record as the same event.
            val builder = CustomEvent.newBuilder(name.lowercase())

            // Add properties to the event
            if (values.any()) {
                values.forEach { entry ->
                    builder.addProperty(entry.key, entry.value)
                }
            }

            // Build the event
            val event = builder.build()
            // Record the event
            event.track()
        }
    }

    private fun checkIsAirshipAvailable(): Boolean {
        return Airship.isFlying()
    }
}
