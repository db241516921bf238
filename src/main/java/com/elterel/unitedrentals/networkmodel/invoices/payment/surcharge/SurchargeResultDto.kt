/*
 * Surcharge result amounts as nullable doubles; @Json maps the "salesTaxAmt" and "surchargeAmt"
 * keys onto longer property names.
 */
package com.elterel.unitedrentals.networkmodel.invoices.payment.surcharge

import com.squareup.moshi.Json

data class SurchargeResultDto(
    @Json(name = "salesTaxAmt")
    val salesTaxAmount: Double?,
    @Json(name = "surchargeAmt")
    val surchargeAmount: Double?
)
