/*
 * Builds fixed event sink URLs for logging events, setting user properties and setting the user
 * ID.
 */
package com.elterel.unitedrentals.urshared.data.network

/**
 * It takes no EndpointProvider, so the methods are plain functions and their URLs never change
 * with the environment.
 */
class PreviewLoggerEndpoints {

    fun logEvent() = "$PREVIEW_LOGGER_URL/logEvent"

    fun setUserProperty() = "$PREVIEW_LOGGER_URL/setUserProperty"

    fun setUserId() = "$PREVIEW_LOGGER_URL/setUserId"

    companion object {
        const val PREVIEW_LOGGER_URL = "https://eventsink.example"
    }
}
