/*
 * Holds one contract's optional id, attributes and optional relationships, tagged by passing
 * TypeIncluded.Contracts to its IncludedType base.
 */
package com.elterel.unitedrentals.networkmodel.contracts

import com.elterel.unitedrentals.networkmodel.base.IncludedType
import com.elterel.unitedrentals.networkmodel.base.TypeIncluded

data class ContractData(
    val id: String?,
    val attributes: ContractAttributes,
    val relationships: ContractRelationShip? = null
) : IncludedType(TypeIncluded.Contracts) {

}
