/*
 * Each method forwards one fixed event name to the injected analytics engine, with no parameters,
 * for the start, save, close and failure of an edit.
 */
package com.elterel.unitedrentals.urshared.analytics

class EditPoAnalyticsImpl(
    private val analyticsEngine: AnalyticsEngine,
) : EditPoAnalytics {
    override fun edit() {
        analyticsEngine.logEvent(AnalyticsEvent.EDIT_PO.eventName)
    }

    override fun editSaved() {
        analyticsEngine.logEvent(AnalyticsEvent.EDIT_PO_SAVED.eventName)
    }

    override fun editClosed() {
        analyticsEngine.logEvent(AnalyticsEvent.EDIT_PO_CLOSED.eventName)
    }

    override fun editFailed() {
        analyticsEngine.logEvent(AnalyticsEvent.EDIT_PO_FAILED.eventName)
    }
}
