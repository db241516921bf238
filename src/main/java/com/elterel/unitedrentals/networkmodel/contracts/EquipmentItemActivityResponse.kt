/*
 * Carries equipment activity attributes and tags itself by passing
 * TypeIncluded.EquipmentItemActivity to its IncludedType base.
 */
package com.elterel.unitedrentals.networkmodel.contracts

import com.elterel.unitedrentals.networkmodel.base.IncludedType
import com.elterel.unitedrentals.networkmodel.base.TypeIncluded

data class EquipmentItemActivityResponse(
    val attributes: EquipmentItemActivityAttributes
) : IncludedType(TypeIncluded.EquipmentItemActivity)
