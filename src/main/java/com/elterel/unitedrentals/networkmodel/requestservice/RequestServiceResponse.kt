package com.elterel.unitedrentals.networkmodel.requestservice

import com.elterel.unitedrentals.networkmodel.base.IncludedType

/**
 * Included defaults to null, not empty; callers must handle null separately.
 */
data class RequestServiceResponse(
    val data: RequestServiceData,
    val included : List<IncludedType>? = null
)
