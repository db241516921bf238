/*
 * Moshi model of a status, message id and message text read from JSON, each nullable so a JSON
 * null leaves it null.
 */
package com.elterel.unitedrentals.networkmodel.invoices.payment.ach

import com.squareup.moshi.Json

data class CreateAchResultDto(@Json(name = "status") val status: String?,
                              @Json(name = "messageId") val messageId: String?,
                              @Json(name = "messageText") val messageText: String?)
