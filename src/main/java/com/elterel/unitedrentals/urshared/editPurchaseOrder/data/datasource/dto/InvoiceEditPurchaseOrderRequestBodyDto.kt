/*
 * Serializable request body for editing a purchase order, encoded with kotlinx.serialization.
 */
package com.elterel.unitedrentals.urshared.editPurchaseOrder.data.datasource.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName annotations map properties to the JSON keys po, transId and transSeqId; the other
 * properties keep their own names as keys.
 */
@Serializable
data class InvoiceEditPurchaseOrderRequestBodyDto(
    val accountId: String,
    val includeClosed: String,
    @SerialName("po")
    val purchaseOrder: String,
    val poType: String,
    @SerialName("transId")
    val transactionId: String,
    @SerialName("transSeqId")
    val transactionSequenceId: Int
)
