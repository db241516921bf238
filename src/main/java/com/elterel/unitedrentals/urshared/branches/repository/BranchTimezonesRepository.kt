package com.elterel.unitedrentals.urshared.branches.repository

import com.elterel.unitedrentals.urshared.branches.entity.BranchId
import com.elterel.unitedrentals.urshared.transactions.entity.Location
import kotlinx.datetime.TimeZone

interface BranchTimezonesRepository {

    /** Cache-only lookup. The default implementation has no cache and returns null. */
    fun getCachedOnly(branchId: BranchId): TimeZone? = null

    /**
     * Never returns null, unlike getCachedOnly, so implementations must produce a zone even when
     * nothing is cached for branchId.
     */
    fun get(
        branchId: BranchId,
        location: Location?,
        countryCode: String?,
        address: String,
    ): TimeZone

    /** Resolves a `TimeZone` for the given offset; [timezone] defaults to America/New_York. */
    fun getByOffset(offset: Int, timezone: TimeZone = TimeZone.of("America/New_York")): TimeZone
}
