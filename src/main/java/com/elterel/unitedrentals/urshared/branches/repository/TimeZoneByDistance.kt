/*
 * Declares a single-method contract that maps a location, country code and address to a zone ID
 * string, or null.
 */
package com.elterel.unitedrentals.urshared.branches.repository

import com.elterel.unitedrentals.urshared.transactions.entity.Location

/**
 * As a fun interface, it can be implemented with a lambda.
 */
fun interface TimeZoneByDistance{
    fun findZoneId(location: Location, countryCode : String, address : String) : String?
}
