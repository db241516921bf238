/*
 * Extends ApiIncludedResponse with optional TransactionMeta, which defaults to null.
 */
package com.elterel.unitedrentals.networkmodel.reservations

import com.elterel.unitedrentals.networkmodel.base.ApiIncludedResponse
import com.elterel.unitedrentals.networkmodel.order.model.TransactionMeta

data class ReservationListResponse(
    val meta: TransactionMeta? = null
) : ApiIncludedResponse()
