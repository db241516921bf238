/*
 * Wraps the DestinationData payload for a branch distance's destination relationship.
 */
package com.elterel.unitedrentals.networkmodel.branches

data class BranchDistanceRelationshipsDestination(
        val data: DestinationData
)
