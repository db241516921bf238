/*
 * Enumerates the icon groups an alert can be displayed with.
 */
package com.elterel.unitedrentals.urshared.telematics.entity

enum class AlertIconGroup {
    Battery, Droplet, Fuel, Donut, Engine, Soot, Thermometer, Stopwatch
}
