/*
 * Geocodes address text with Android's Geocoder: a blocking lookup returning the first match as a
 * Location, and a listener-based lookup handing matches to a callback.
 */
package com.elterel.unitedrentals.data.timezones

import android.location.Address
import android.location.Geocoder

import com.elterel.unitedrentals.data.util.debugPrintln
import com.elterel.unitedrentals.urshared.transactions.entity.Location

class AddressGeocoder(private val geocoder: Geocoder) {

    fun getLocationByAddress(address: String): Location? {
        return try {
            // At most one result is requested, so only the best match counts.
            val addresses = geocoder.getFromLocationName(address, 1)
            val location = addresses?.firstOrNull()
            location?.let { Location(latitude = it.latitude, longitude = it.longitude) }
        } catch (exception: Exception) {
            debugPrintln("Error geocoding address: $address")
            null
        }
    }

    fun getAddressDetails(address: String?, callback: (List<Address>) -> Unit) {
        // With a null address the callback is never called.
        if (address == null) return
        geocoder.getFromLocationName(address, 1, object : Geocoder.GeocodeListener {
            override fun onGeocode(addresses: MutableList<Address>) {
                callback(addresses)
            }

            override fun onError(errorMessage: String?) {
                super.onError(errorMessage)
                // Errors reach the callback as an empty list.
                callback(emptyList())
            }
        })
    }
}
