/*
 * Unit and state labels for alert values: RPM, degrees Fahrenheit, PSI, percent, Engaged and
 * hertz.
 */
package com.elterel.unitedrentals.urshared.telematics.entity

object AlertsConstants {
    const val RPM = "RPM"
    const val DEGREE_F = "°F"
    const val PSI = "PSI"
    const val PERCENT = "%"
    const val ENGAGED = "Engaged"
    const val HZ = "Hz"
}
