package com.elterel.unitedrentals.networkmodel.order.model

import com.elterel.unitedrentals.networkmodel.base.IncludedType

/**
 * Holds one detail record together with its accompanying included items.
 */
class RentalDetailDto(
    val data: AttributeDetailResponse,
    val included: List<IncludedType>
)
