package com.elterel.unitedrentals.urshared.eam.usecase

import com.elterel.unitedrentals.urshared.eam.entity.Pin

/**
 * Filters out [Pin]s that don't match the supported vendors
 *
 * The supportedVendors value will be in the following forms:
 *
 * (1) "vendorA,vendorB"
 *  - Only "vendorA" and "vendorB" will be supported (case-insensitive)
 *
 * (2) ""
 *  - indicates no filter.
 *
 * (3) "*"
 *  - indicates no filter.
 */
object VendorFilter {
    private const val DELIMITER = ","
    private const val WILDCARD = "*"

    fun apply(pins: List<Pin>, supportedVendors: String): List<Pin> {
        val vendors = parse(supportedVendors) ?: return pins
        // Pin vendors are trimmed and lowercased the same way as the parsed set, so " VendorA"
        // matches "vendora,vendorB".
        return pins.filter { it.vendor.trim().lowercase() in vendors }
    }

    private fun parse(supportedVendors: String): Set<String>? {
        val vendorsString = supportedVendors.trim()
        if (vendorsString.isEmpty() || vendorsString == WILDCARD) return null
        val vendors = vendorsString.split(DELIMITER)
            .map { it.trim().lowercase() }
            .filter { it.isNotEmpty() }
            .toSet()
        // Input of only commas or blanks, like " , ", yields an empty set and means no filter,
        // just like "" or "*".
        return vendors.takeIf { it.isNotEmpty() }
    }
}
