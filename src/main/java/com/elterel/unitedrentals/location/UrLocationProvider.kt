/*
 * Resolves a free-text address into the single best-matching Address through the platform
 * Geocoder, returning null when nothing matches or geocoding throws.
 */
package com.elterel.unitedrentals.location

import android.content.Context
import android.location.Address
import android.location.Geocoder

import com.elterel.unitedrentals.data.map.LocationProvider

class  UrLocationProvider(context: Context): LocationProvider {

    private val geocoder = Geocoder(context)

    override fun provideFromAddress(address: String): Address? {
        return try {
            geocoder.getFromLocationName(address, 1)?.firstOrNull()
        } catch (e: Exception) {
            null
        }
    }
}
