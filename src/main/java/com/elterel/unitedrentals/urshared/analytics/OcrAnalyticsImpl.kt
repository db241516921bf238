/*
 * Maps each OCR hook to one fixed event name on the injected engine. The opening events and the
 * scan failure send no parameters. Every success or submit route sends a single-entry map holding
 * the equipment ID. The four ID-capture routes therefore share one parameter key and differ only
 * in event name. No state is kept between calls.
 */
package com.elterel.unitedrentals.urshared.analytics

class OcrAnalyticsImpl(private val analyticsEngine: AnalyticsEngine) : OcrAnalytics {
    override fun scannerOpened() {
        analyticsEngine.logEvent(AnalyticsEvent.OCR_OPEN.eventName)
    }

    override fun scanSucceeded(equipmentId: String) {
        // A fresh map is built on each call, so one event's parameters never carry over to the
        // next.
        mutableMapOf<String, String>().let {
            it[AnalyticsEventParameter.EQUIPMENT_ID.parameter] = equipmentId
            analyticsEngine.logEvent(AnalyticsEvent.OCR_SCAN_SUCCESS.eventName, it)
        }
    }

    override fun scanFailed() {
        // Logged with no parameters, unlike the success event above, so no equipment ID is
        // attached.
        analyticsEngine.logEvent(AnalyticsEvent.OCR_SCAN_FAIL.eventName)
    }

    override fun cameraRollOpened() {
        analyticsEngine.logEvent(AnalyticsEvent.OCR_CAMERA_ROLL.eventName)
    }

    override fun cameraRollSelectionSucceeded(equipmentId: String) {
        mutableMapOf<String, String>().let {
            it[AnalyticsEventParameter.EQUIPMENT_ID.parameter] = equipmentId
            analyticsEngine.logEvent(AnalyticsEvent.OCR_CAMERA_ROLL_SUCCESS.eventName, it)
        }
    }

    override fun historyOpened() {
        analyticsEngine.logEvent(AnalyticsEvent.OCR_HISTORY.eventName)
    }

    override fun historySelectionSucceeded(equipmentId: String) {
        mutableMapOf<String, String>().let {
            it[AnalyticsEventParameter.EQUIPMENT_ID.parameter] = equipmentId
            analyticsEngine.logEvent(AnalyticsEvent.OCR_HISTORY_SUCCESS.eventName, it)
        }
    }

    override fun manualIdSubmitted(equipmentId: String) {
        mutableMapOf<String, String>().let {
            it[AnalyticsEventParameter.EQUIPMENT_ID.parameter] = equipmentId
            analyticsEngine.logEvent(AnalyticsEvent.OCR_MANUAL_ID_SUBMIT.eventName, it)
        }
    }

}
