/*
 * Carries the GPS usage, telematics and alerts results, each of which may hold a value or a
 * failure on its own. Each fold function checks its own result: it calls onError with the
 * exception if one is present, and otherwise calls onSuccess with the unwrapped value, so exactly
 * one callback runs.
 */
package com.elterel.unitedrentals.urshared.telematics.entity

data class AllTelemetryModel(
    val gpsUsages: Result<GpsUsages>,
    val telematics: Result<Telematics>,
    val alerts: Result<Alerts>
) {
    /**
     * Being inline lets the passed lambdas return from the calling function.
     */
    inline fun foldGpsUsages(
        onSuccess: (gpsUsages: GpsUsages) -> Unit,
        onError: (t: Throwable) -> Unit
    ) {
        // also returns the throwable itself, so the elvis branch is skipped once onError has run.
        gpsUsages
            .exceptionOrNull()
            ?.also { onError(it) }
            ?: run {
                // getOrThrow cannot throw here, because exceptionOrNull returned null.
                onSuccess(gpsUsages.getOrThrow())
            }
    }

    inline fun foldTelematicsData(
        onSuccess: (telematics: Telematics) -> Unit,
        onError: (t: Throwable) -> Unit
    ) {
        telematics
            .exceptionOrNull()
            ?.also { onError(it) }
            ?: run {
                onSuccess(telematics.getOrThrow())
            }
    }

    inline fun foldAlerts(
        onSuccess: (alerts: Alerts) -> Unit,
        onError: (t: Throwable) -> Unit
    ) {
        alerts
            .exceptionOrNull()
            ?.also { onError(it) }
            ?: run {
                onSuccess(alerts.getOrThrow())
            }
    }
}
