/*
 * Turns light tower actions into events on the injected engine: opening the remote screen, and the
 * start, success and failure of powering on and off. The start and success events carry no
 * parameters. The open event and the failure events each build a one-entry map keyed by a
 * parameter enum's string. No state is kept between calls, so events are logged in whatever order
 * callers invoke the methods.
 */
package com.elterel.unitedrentals.urshared.analytics

class LightTowerAnalyticsImpl(val analyticsEngine: AnalyticsEngine): LightTowerAnalytics {

    override fun open(isAutoMode: Boolean) {
        mutableMapOf<String, String>().let {
            // The flag picks one of two labels: true logs "Auto" and false logs "Manual".
            val controllerMode = if(isAutoMode) "Auto" else "Manual"
            it[AnalyticsEventParameter.CONTROLLER_MODE.parameter] = controllerMode
            analyticsEngine.logEvent(AnalyticsEvent.REMOTE_LIGHT_TOWER_OPEN.eventName, it)
        }
    }

    override fun powerOnStart() {
        analyticsEngine.logEvent(AnalyticsEvent.LT_POWER_ON_START.eventName)
    }

    override fun powerOnSuccess() {
        analyticsEngine.logEvent(AnalyticsEvent.LT_POWER_ON_SUCCESS.eventName)
    }

    override fun powerOnFailed(reason: String) {
        mutableMapOf<String, String>().let {
            // The reason text is passed on unchanged as the event's only parameter.
            it[AnalyticsEventParameter.REASON.parameter] = reason
            analyticsEngine.logEvent(AnalyticsEvent.LT_POWER_ON_FAILED.eventName, it)
        }
    }

    override fun powerOffStart() {
        analyticsEngine.logEvent(AnalyticsEvent.LT_POWER_OFF_START.eventName)
    }

    override fun powerOffSuccess() {
        analyticsEngine.logEvent(AnalyticsEvent.LT_POWER_OFF_SUCCESS.eventName)
    }

    override fun powerOffFailed(reason: String) {
        mutableMapOf<String, String>().let {
            it[AnalyticsEventParameter.REASON.parameter] = reason
            analyticsEngine.logEvent(AnalyticsEvent.LT_POWER_OFF_FAILED.eventName, it)
        }
    }

}
