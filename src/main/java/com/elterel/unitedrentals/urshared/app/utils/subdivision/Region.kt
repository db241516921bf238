/*
 * Names the four groups that RegionMapper assigns country codes to.
 */
package com.elterel.unitedrentals.urshared.app.utils.subdivision

enum class Region {
    NORTH_AMERICA,
    AUS,
    NZD,
    EUROPE
}
