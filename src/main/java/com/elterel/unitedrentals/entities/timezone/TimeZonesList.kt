/*
 * Wraps a list of time-zone entries as a single value.
 */
package com.elterel.unitedrentals.entities.timezone

data class TimeZonesList(val listOfTimeZones: List<TimeZonesItem>)
