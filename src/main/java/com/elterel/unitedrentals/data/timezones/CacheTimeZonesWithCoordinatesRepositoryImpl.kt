/*
 * Reads and writes the cached time zone list through LocalStore, always under the same fixed key.
 */
package com.elterel.unitedrentals.data.timezones

import com.elterel.unitedrentals.data.cache.LocalStore
import com.elterel.unitedrentals.entities.timezone.CacheTimeZonesRepository
import com.elterel.unitedrentals.entities.timezone.TimeZonesItem

class CacheTimeZonesWithCoordinatesRepositoryImpl(private val localStore: LocalStore) :
    CacheTimeZonesRepository {

    /**
     * The result can be null; the closest-zone lookup treats null as an empty list.
     */
    override fun getAll(): List<TimeZonesItem>? = localStore.getTimeZones(TIME_ZONES_KEY)

    override fun save(timeZones: List<TimeZonesItem>) {
        localStore.saveTimeZones(TIME_ZONES_KEY, timeZones)
    }

    companion object {
        private const val TIME_ZONES_KEY = "time_zones_key"
    }
}
