/*
 * Wraps the destination relationship of a branch distance record, nothing else.
 */
package com.elterel.unitedrentals.networkmodel.branches

data class BranchDistanceRelationships(
        val destination: BranchDistanceRelationshipsDestination
)
