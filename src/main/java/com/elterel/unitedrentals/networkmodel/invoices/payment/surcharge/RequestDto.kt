/*
 * Request object inside SurchargeDto: two nullable string lists whose elements may also be null.
 */
package com.elterel.unitedrentals.networkmodel.invoices.payment.surcharge

import com.squareup.moshi.Json

data class RequestDto(
    @Json(name = "transId")
    val transId: List<String?>?,
    @Json(name = "transSeqId")
    val transSeqId: List<String?>?
)
