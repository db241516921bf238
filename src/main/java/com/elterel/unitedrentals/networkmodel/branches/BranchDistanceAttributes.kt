/*
 * Groups the origin and destination sides of one branch distance result.
 */
package com.elterel.unitedrentals.networkmodel.branches

data class BranchDistanceAttributes(
        val origin: Origin,
        val destination: Destination
)
