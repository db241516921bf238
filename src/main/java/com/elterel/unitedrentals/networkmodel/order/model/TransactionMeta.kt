/*
 * Moshi model reading the JSON "contractsRfp" string list into requestedTransaction.
 */
package com.elterel.unitedrentals.networkmodel.order.model

import com.squareup.moshi.Json

class TransactionMeta(
        @Json(name = "contractsRfp")
        val requestedTransaction: List<String>
)
