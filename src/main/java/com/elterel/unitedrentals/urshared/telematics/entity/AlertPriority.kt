/*
 * Two alert priority levels, declared with Actionable first and Awareness second.
 */
package com.elterel.unitedrentals.urshared.telematics.entity

enum class AlertPriority {
    Actionable,
    Awareness
}
