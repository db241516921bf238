package com.elterel.unitedrentals.util.analytics

/**
 * Reports a throwable as an analytics error event, with optional context text.
 */
interface AnalyticsHelper {
    fun logErrorEvent(throwable: Throwable, context: String?)
}
