package com.elterel.unitedrentals.util.analytics

import com.fullstory.FS

/**
 * The FullStory sink of the analytics facade and engine: user variables, the user id and events,
 * handed to the FullStory SDK's log (the SDK here is a stand-in, see README).
 */
class FullStoryAnalytics {

    fun setUserVar(name: String, value: String) {
        FS.log_d(TAG, "user var $name=$value")
    }

    fun setUserId(id: String?) {
        FS.log_d(TAG, "user id $id")
    }

    fun logEvent(name: String, values: Map<String, String>) {
        FS.log_d(TAG, "event $name $values")
    }

    private companion object {
        const val TAG = "FullStoryAnalytics"
    }
}
