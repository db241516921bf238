/*
 * Maps country code strings to a Region through one fixed table, and maps a Region back to its set
 * of codes.
 */
package com.elterel.unitedrentals.urshared.app.utils.subdivision

object RegionMapper {
    private val SUPPORTED_REGIONS: Map<Region, Set<String>> = mapOf(
        Region.NORTH_AMERICA to setOf("US", "CA", "PR", "VI"),
        Region.NZD to setOf("NZ"),
        Region.AUS to setOf("AU"),
        Region.EUROPE to setOf("UK", "FR", "DE", "NL", "BE")
    )

    /**
     * Matching is exact and case-sensitive. "DE" gives EUROPE, while "de" or "GB" give null. A
     * null country matches no set and also gives null.
     */
    fun getRegionForCountry(country: String?): Region? = when {
        SUPPORTED_REGIONS[Region.NORTH_AMERICA]!!.contains(country) -> Region.NORTH_AMERICA
        SUPPORTED_REGIONS[Region.AUS]!!.contains(country) -> Region.AUS
        SUPPORTED_REGIONS[Region.NZD]!!.contains(country) -> Region.NZD
        SUPPORTED_REGIONS[Region.EUROPE]!!.contains(country) -> Region.EUROPE
        else -> null
    }

    fun getSupportedCountries(region: Region): Set<String> =
        SUPPORTED_REGIONS[region] ?: emptySet()
}
