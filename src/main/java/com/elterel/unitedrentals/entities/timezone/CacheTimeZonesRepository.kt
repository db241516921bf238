/*
 * Contract for storing time-zone entries and reading them back; reading may return null.
 */
package com.elterel.unitedrentals.entities.timezone

interface CacheTimeZonesRepository {
    fun save(timeZones: List<TimeZonesItem>)

    fun getAll(): List<TimeZonesItem>?
}
