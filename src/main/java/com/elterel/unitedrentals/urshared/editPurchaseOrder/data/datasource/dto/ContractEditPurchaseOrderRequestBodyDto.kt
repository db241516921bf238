/*
 * Serializable request body for a contract PO edit; SerialName maps the fields to the JSON keys
 * po, updateType and transId.
 */
package com.elterel.unitedrentals.urshared.editPurchaseOrder.data.datasource.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ContractEditPurchaseOrderRequestBodyDto(
    @SerialName("po")
    val purchaseOrder: String,
    @SerialName("updateType")
    val poType: String,
    @SerialName("transId")
    val transactionId: String
)
