/*
 * Declares the calls that record contact-creation analytics events.
 */
package com.elterel.unitedrentals.urshared.analytics

interface ContactAnalytics {
    fun contactCreatedFromServiceRequest(type: ContactType)
    fun contactCreatedFromPickupRequest()
}
