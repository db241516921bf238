/*
 * Service-request resource tagged as an IncludedType of kind ServiceRequests.
 */
package com.elterel.unitedrentals.networkmodel.requestservice

import com.elterel.unitedrentals.networkmodel.base.IncludedType
import com.elterel.unitedrentals.networkmodel.base.TypeIncluded

data class RequestServiceData(
    val id: String,
    val attributes: RequestServiceAttributes,
    val relationships: RequestServiceDataRelationships? = null
) : IncludedType(TypeIncluded.ServiceRequests)
