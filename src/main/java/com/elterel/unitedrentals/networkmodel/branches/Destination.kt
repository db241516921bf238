/*
 * Destination of a distance result; duration and distance default to zero.
 */
package com.elterel.unitedrentals.networkmodel.branches

data class Destination(

        val duration: Int = 0,
        val distance: Int = 0,
        val coordinates: Coordinates
)
