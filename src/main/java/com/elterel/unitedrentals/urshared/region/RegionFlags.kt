package com.elterel.unitedrentals.urshared.region

/**
 * Collection of region-related feature flags.
 */
internal object RegionFlags {
    /**
     * Compile-time constant, so uses are inlined and changing it needs a rebuild.
     */
    const val EU_REGIONS_ENABLED: Boolean = true
}
