/*
 * Sends error events to the analytics engine. Network errors pass a caller-built map straight
 * through, missing coordinates report four location fields, and system errors build a map holding
 * only the fields that have content.
 */
package com.elterel.unitedrentals.urshared.analytics

internal class ErrorAnalyticsImpl(val analyticsEngine: AnalyticsEngine) : ErrorAnalytics {
    /**
     * The map is forwarded as is; no keys are added or checked here.
     */
    override fun network(parameters: Map<String, String>) {
        analyticsEngine.logEvent(AnalyticsEvent.NETWORK_ERROR.eventName, parameters)
    }

    override fun emptyCoordinates(
        id: String,
        name: String,
        address: String,
        type: String,
    ) {
        analyticsEngine.logEvent(
            AnalyticsEvent.ERROR_EMPTY_COORDINATES.eventName,
            mutableMapOf(
                AnalyticsEventParameter.ID.parameter to id,
                AnalyticsEventParameter.NAME.parameter to name,
                AnalyticsEventParameter.TYPE.parameter to type,
                AnalyticsEventParameter.ADDRESS.parameter to address,
            ),
        )
    }

    override fun system(viewName: String?, code: String, path: String, detail: String?) {

        // Empty fields are left out rather than sent empty. For example, a null view, code "500",
        // an empty path and a null detail give a map with only the status entry.
        val parameters = mutableMapOf<String, String>().apply {
            viewName?.let { put(AnalyticsEventParameter.VIEW.parameter, it) }
            if (code.isNotEmpty()) put(AnalyticsEventParameter.STATUS.parameter, code)
            if (path.isNotEmpty()) put(AnalyticsEventParameter.PATH.parameter, path)
            // Detail gets a stricter test than code and path: blank values are dropped, so
            // whitespace-only responses are skipped.
            detail?.let { if (!it.isBlank()) put(AnalyticsEventParameter.RESPONSE.parameter, it) }
        }

        analyticsEngine.logEvent(AnalyticsEvent.ERROR_SYSTEM.eventName, parameters)
    }
}
