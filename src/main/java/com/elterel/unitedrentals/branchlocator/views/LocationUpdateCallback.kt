/*
 * Delivers one location result: the first location in the batch, or null when the batch is empty,
 * goes to onLocation, and the callback then removes itself from the fused location client.
 */
package com.elterel.unitedrentals.branchlocator.views

import android.location.Location
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult

class LocationUpdateCallback(
    private val onLocation: (Location?) -> Unit,
    private val fusedLocationClient: FusedLocationProviderClient,
) : LocationCallback() {

    override fun onLocationResult(locationResult: LocationResult) {
        if (locationResult.locations.isNotEmpty()) {
            // Any further locations in the same batch are ignored.
            val location = locationResult.locations[0]
            onLocation.invoke(location)
            fusedLocationClient.removeLocationUpdates(this)
        } else {
            onLocation.invoke(null)
            fusedLocationClient.removeLocationUpdates(this)
        }
    }
}
