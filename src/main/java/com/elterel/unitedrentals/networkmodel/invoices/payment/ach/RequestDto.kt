/*
 * Moshi model pairing a nullable list of account ids under accountId with a nullable default
 * string.
 */
package com.elterel.unitedrentals.networkmodel.invoices.payment.ach

import com.squareup.moshi.Json

data class RequestDto(
        @Json(name = "accountId") val accountId: List<String>?,
        @Json(name = "default") val default: String?)
