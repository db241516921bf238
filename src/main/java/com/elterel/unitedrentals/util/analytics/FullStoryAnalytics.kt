package com.elterel.unitedrentals.util.analytics

import com.fullstory.FS

/**
 * Thin wrapper over the FullStory SDK: user id, user variables and events.
 */
class FullStoryAnalytics {

    /**
     * Identifies the session's user, or makes the session anonymous again when the id is null.
     */
    fun setUserId(userId: String?) {
        userId?.let { FS.identify(it) } ?: FS.anonymize()
    }

    fun setUserVar(name: String, value: String) {
        FS.setUserVars(mapOf(name to value))
    }

    fun logEvent(name: String, values: Map<String, String>) {
        FS.event(name, values)
    }
}
