/*
 * Measures straight-line distance between two map coordinates and turns it into display text
 * through BranchDistanceFormatter. The coordinate overload computes meters first and hands them to
 * the meters overload, which chooses the away or abbreviated format.
 */
package com.elterel.unitedrentals.branchlocator.providers

import android.location.Location

import com.google.android.gms.maps.model.LatLng
import com.elterel.unitedrentals.urshared.distance.BranchDistanceFormatter

class DistanceProvider(
    private val branchDistanceFormatter: BranchDistanceFormatter,
) {

    fun calculateDistanceInMeters(start: LatLng, end: LatLng): Double {
        // distanceBetween writes the distance in meters into index 0; bearings are written only
        // when the array is longer, so one slot is enough.
        val results = FloatArray(1)
        Location.distanceBetween(
            start.latitude,
            start.longitude,
            end.latitude,
            end.longitude,
            results
        )
        return results[0].toDouble()
    }

    fun getDistanceFormatted(
        start: LatLng,
        end: LatLng,
        withAway: Boolean = false
    ) = getDistanceFormatted(calculateDistanceInMeters(start, end), withAway)

    /**
     * withAway defaults to false, so callers get the abbreviated form unless they ask.
     */
    fun getDistanceFormatted(
        distanceInMeters: Double,
        withAway: Boolean = false
    ) = if (withAway) branchDistanceFormatter.formatAway(distanceInMeters)
        else branchDistanceFormatter.formatAbbreviated(distanceInMeters)
}
