/*
 * Moshi model of an ACH creation body with eight non-null String fields, all of which must be set
 * before it is serialized.
 */
package com.elterel.unitedrentals.networkmodel.invoices.payment.ach

import com.squareup.moshi.Json

/**
 * Keys such as routnum, acctnum, efdt and exdt differ from the ones AchResultDto reads.
 */
data class CreateAchDto(@Json(name = "id") val id: String,
                        @Json(name = "type") val type: String,
                        @Json(name = "routnum") val routnum: String,
                        @Json(name = "acctnum") val acctnum: String,
                        @Json(name = "bankname") val bankname: String,
                        @Json(name = "efdt") val efdt: String,
                        @Json(name = "exdt") val exdt: String,
                        @Json(name = "currency") val currency: String)
