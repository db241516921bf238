/*
 * Maps each alert icon group to its theme icon, which gives TelematicsAlertType entries, through
 * their iconGroup, the icon to draw.
 */
package com.elterel.unitedrentals.urshared.telematics.entity

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeIcon

fun AlertIconGroup.toIcon(): SharedThemeIcon {
    // The when has no else branch, so adding a group to AlertIconGroup stops compilation until it
    // gets a branch here.
    return when(this) {
        AlertIconGroup.Battery -> SharedThemeIcon.alertBattery
        AlertIconGroup.Droplet -> SharedThemeIcon.alertDroplet
        AlertIconGroup.Fuel -> SharedThemeIcon.alertFuel
        AlertIconGroup.Donut -> SharedThemeIcon.alertDonut
        AlertIconGroup.Engine -> SharedThemeIcon.alertEngine
        AlertIconGroup.Soot -> SharedThemeIcon.alertSoot
        AlertIconGroup.Thermometer -> SharedThemeIcon.alertThermometer
        AlertIconGroup.Stopwatch -> SharedThemeIcon.alertStopwatch
    }
}
