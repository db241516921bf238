/*
 * Lists contact kinds; ContactAnalyticsImpl maps each one to a TYPE parameter value.
 */
package com.elterel.unitedrentals.urshared.analytics

enum class ContactType {
    ONSITE, SERVICE_REQUEST
}
