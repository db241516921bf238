/*
 * Reads and saves branch time zone pairs, and resolves one branch to a ZoneId.
 */
package com.elterel.unitedrentals.entities.timezone

import org.threeten.bp.ZoneId

interface BranchTimeZonesInteractor {

    fun getAll(): List<BranchTimeZone>

    fun save(branchesTimeZones: List<BranchTimeZone>)

    fun findBranchZoneId(branchId: String): ZoneId
}
