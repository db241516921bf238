package com.elterel.unitedrentals.util.analytics

/**
 * Reports a throwable as an analytics error event, with optional context text, or a named event.
 */
interface AnalyticsHelper {
    fun logErrorEvent(throwable: Throwable, context: String?)
    fun logEvent(event: String, parameters: Map<String, String>? = null)
}
