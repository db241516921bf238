/*
 * Pairs each telematics view choice with its display-case string value.
 */
package com.elterel.unitedrentals.util.analytics

enum class TelematicsViewParameterValue (val parameter: String) {
    HOURS_USED("Hours Used"),
    MILES_DRIVEN("Miles Driven")
}
