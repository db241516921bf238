/*
 * Lists the distance units that the branch distance formatter can display.
 */
package com.elterel.unitedrentals.urshared.distance

enum class DistanceUnit {
    MILES, KILOMETERS
}
