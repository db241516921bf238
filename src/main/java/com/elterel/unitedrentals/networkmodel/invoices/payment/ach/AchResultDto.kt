/*
 * Moshi model of one ACH record as read from JSON, with each property bound by @Json to the key it
 * is read from. Every property is nullable, so a JSON null in any field is accepted instead of
 * rejecting the whole record.
 */
package com.elterel.unitedrentals.networkmodel.invoices.payment.ach

import com.squareup.moshi.Json

/**
 * amount, day, mttime and perc are Int?, so those keys must hold whole numbers; seq is the only
 * key whose property name differs, being read into sequence.
 */
data class AchResultDto(@Json(name = "accountId") val accountId: String?,
                        @Json(name = "acctype") val acctype: String?,
                        @Json(name = "amount") val amount: Int?,
                        @Json(name = "bankaccnum") val bankaccnum: String?,
                        @Json(name = "bankname") val bankname: String?,
                        @Json(name = "bankroutnum") val bankroutnum: String?,
                        @Json(name = "currency") val currency: String?,
                        @Json(name = "day") val day: Int?,
                        @Json(name = "effdate") val effdate: String?,
                        @Json(name = "expdate") val expdate: String?,
                        @Json(name = "mtby") val mtby: String?,
                        @Json(name = "mtdate") val mtdate: String?,
                        @Json(name = "mttime") val mttime: Int?,
                        @Json(name = "odft") val odft: String?,
                        @Json(name = "perc") val perc: Int?,
                        @Json(name = "rpay") val rpay: String?,
                        @Json(name = "seq") val sequence: String?,
                        @Json(name = "status") val status: String?)
