/*
 * Picks the time zone id whose reference point lies nearest to a location, using the cached time
 * zone list. findZoneId narrows the list to the given country, gets usable coordinates from the
 * location or, failing that, by geocoding the address, then scans the candidates for the smallest
 * distance. Every failure path, from an empty cache to a thrown exception, ends in null.
 */
package com.elterel.unitedrentals.data.timezones

import com.elterel.unitedrentals.entities.timezone.CacheTimeZonesRepository
import com.elterel.unitedrentals.entities.timezone.TimeZonesItem
import com.elterel.unitedrentals.entities.timezone.TimeZonesList
import com.elterel.unitedrentals.urshared.branches.repository.TimeZoneByDistance
import com.elterel.unitedrentals.urshared.transactions.entity.Location

class ClosestTimeZoneByDistanceImpl(
    private val cacheTimeZonesRepository: CacheTimeZonesRepository,
    private val addressGeocoder: AddressGeocoder
) : TimeZoneByDistance {

    /**
     * Loaded once, on first use; a later save to the cache does not change this instance's list.
     */
    private val timeZonesDB: TimeZonesList by lazy {
        TimeZonesList(cacheTimeZonesRepository.getAll().orEmpty())
    }

    override fun findZoneId(location: Location, countryCode: String, address: String): String? {
        // No cached zones means no answer, before any geocoding is tried.
        if (timeZonesDB.listOfTimeZones.isEmpty()) return null
        return try {
            val filteredTimeZones: List<TimeZonesItem> = filteredTimeZones(countryCode)
            val locationCoordinate = getLocation(
                location.latitude, location.longitude,
                address
            ) ?: return null
            closestZoneInfo(locationCoordinate, filteredTimeZones)?.zone
        } catch (ignore: Exception) {
            null
        }
    }

    private fun filteredTimeZones(countryCode: String?): List<TimeZonesItem> {
        val filteredList =
            timeZonesDB.listOfTimeZones.filter { timeZonesItem -> timeZonesItem.countryCode == countryCode }
        // If no item has the country code, every cached zone is a candidate; a code absent from
        // the cache searches the whole list.
        return filteredList.ifEmpty {
            timeZonesDB.listOfTimeZones
        }
    }

    private fun closestZoneInfo(
        androidLocation: android.location.Location,
        timeZonesItems: List<TimeZonesItem>
    ): TimeZonesItem? {
        var shortestDistance = Float.POSITIVE_INFINITY
        var closestTimeZone: TimeZonesItem? = null
        timeZonesItems.forEach { timeZone ->
            android.location.Location("").apply {
                latitude = timeZone.latitude
                longitude = timeZone.longitude
            }.also { location ->
                val distance = androidLocation.distanceTo(location)
                // Strict less-than keeps the first of equally distant items.
                if (distance < shortestDistance) {
                    shortestDistance = distance
                    closestTimeZone = timeZone
                }
            }
        }
        return closestTimeZone
    }


    private fun getLocation(
        lat: Double?, lon: Double?,
        address: String
    ): android.location.Location? {
        var latitude = lat
        var longitude = lon
        // Geocoding runs only when the given coordinates are missing or zero.
        val shouldRetrieveFromAddress = isCoordinatesInvalid(latitude, longitude)
        if (shouldRetrieveFromAddress) {
            addressGeocoder.getLocationByAddress(address)?.let { location ->
                latitude = location.latitude
                longitude = location.longitude
            }
        }
        // Checked again because geocoding may find nothing, leaving the original unusable values.
        val isCoordinateInvalid = isCoordinatesInvalid(latitude, longitude)
        if (isCoordinateInvalid) {
            return null
        }
        return android.location.Location("").apply {
            // The check above guarantees both values are non-null here.
            this.latitude = latitude!!
            this.longitude = longitude!!
        }
    }

    private fun isCoordinatesInvalid(latitude: Double?, longitude: Double?): Boolean {
        // Any exact 0.0 counts as missing, so (0.0, 12.5) is treated as no location.
        return latitude == null || longitude == null || latitude == 0.0 || longitude == 0.0
    }
}
