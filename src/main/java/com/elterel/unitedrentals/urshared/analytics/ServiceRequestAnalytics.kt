/*
 * Analytics hooks for the service request flow, which covers viewing, starting, confirming and
 * submitting.
 */
package com.elterel.unitedrentals.urshared.analytics

interface ServiceRequestAnalytics {
    fun confirmed(issueTitle: String, photosCount: String)
    fun started()
    fun submitted(
        sendNotificationOnsiteContact: Boolean,
        sendNotificationRequestContact: Boolean,
        serviceRequestContactCreated: Boolean,
        onsiteContactCreated: Boolean
    )
    fun viewed()
}
