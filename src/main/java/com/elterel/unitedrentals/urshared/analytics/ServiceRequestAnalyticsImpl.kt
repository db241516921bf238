/*
 * Turns each service request step into an analytics event. viewed and started log their event with
 * no parameters. confirmed sends the issue title and photo count. submitted sends the four contact
 * flags, each as the string "true" or "false". Both parameterized methods build a nullable map and
 * then strip null values before passing it to the engine.
 */
package com.elterel.unitedrentals.urshared.analytics

internal class ServiceRequestAnalyticsImpl(private val analyticsEngine: AnalyticsEngine) : ServiceRequestAnalytics {
    override fun confirmed(issueTitle: String, photosCount: String) {
        val parameters = mutableMapOf<String, Any?>().apply {
            put(AnalyticsEventParameter.EQUIPMENT_ISSUE.parameter, issueTitle)
            put(AnalyticsEventParameter.PHOTOS_ATTACHED.parameter, photosCount)
        }
        // Entries with null values are dropped here; both arguments are non-null Strings, so both
        // keys always reach the engine.
        analyticsEngine.logEvent(AnalyticsEvent.SERVICE_REQUEST_CONFIRMED.eventName, parameters.mapNotNull { (key, value) -> value?.let { key to it } }.toMap())
    }

    override fun started() {
        analyticsEngine.logEvent(AnalyticsEvent.SERVICE_REQUEST_STARTED.eventName)
    }

    override fun submitted(
        sendNotificationOnsiteContact: Boolean,
        sendNotificationRequestContact: Boolean,
        serviceRequestContactCreated: Boolean,
        onsiteContactCreated: Boolean
    ) {
        val parameters = mutableMapOf<String, Any?>().apply {
            // Booleans go through string templates, so the engine receives the text "true" or
            // "false" and not Boolean values.
            put(AnalyticsEventParameter.ONSITE_CONTACT_SEND_NOTIFICATION.parameter, "$sendNotificationOnsiteContact")
            put(AnalyticsEventParameter.SERVICEREQUEST_CONTACT_SEND_NOTIFICATION.parameter, "$sendNotificationRequestContact")
            put(AnalyticsEventParameter.SERVICEREQUEST_CONTACT_CREATED.parameter, "$serviceRequestContactCreated")
            put(AnalyticsEventParameter.ONSITE_CONTACT_CREATED.parameter, "$onsiteContactCreated")
        }
        analyticsEngine.logEvent(AnalyticsEvent.SERVICE_REQUEST_SUBMITTED.eventName, parameters.mapNotNull { (key, value) -> value?.let { key to it } }.toMap())
    }

    override fun viewed() {
        analyticsEngine.logEvent(AnalyticsEvent.SERVICE_REQUEST_VIEWED.eventName)
    }
}
