/*
 * Pairs a branch's attributes with an id, registered under the Branches included type.
 */
package com.elterel.unitedrentals.networkmodel.branches

import com.elterel.unitedrentals.networkmodel.base.IncludedType
import com.elterel.unitedrentals.networkmodel.base.TypeIncluded

data class BranchDTO(val attributes: Attributes, val id: String = "") : IncludedType(TypeIncluded.Branches)
