/*
 * Immutable record joining distance relationships and attributes; id and type default to empty
 * strings.
 */
package com.elterel.unitedrentals.networkmodel.branches

data class BranchDistanceDao(
        val relationships: BranchDistanceRelationships,
        val attributes: BranchDistanceAttributes,
        val id: String = "",
        val type: String = ""
)
