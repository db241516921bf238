/*
 * Forwards analytics calls to the crash report service. Event names become log messages and their
 * parameters are dropped. A non-null user ID is set, and user properties are ignored.
 */
package com.elterel.unitedrentals.util.analytics

import com.elterel.unitedrentals.data.CrashReportService
import com.elterel.unitedrentals.urshared.analytics.AnalyticsEngine

class CrashlyticsAnalyticsEngine(
    private val crashReportService: CrashReportService
) : AnalyticsEngine {

    override fun logEvent(event: String, parameters: Map<String, Any>?) =
        crashReportService.logMessage(event)

    override fun setUserId(userId: String?) =
        userId?.let(crashReportService::setUserId) ?: Unit

    override fun setUserProperty(key: String, value: Any) = Unit
}
