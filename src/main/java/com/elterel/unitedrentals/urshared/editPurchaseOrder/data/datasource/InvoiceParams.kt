/*
 * Bundles the account, transaction, sequence number and purchase order for an invoice PO edit, and
 * turns them into its request body DTO by unwrapping the PO to its raw value.
 */
package com.elterel.unitedrentals.urshared.editPurchaseOrder.data.datasource

import com.elterel.unitedrentals.urshared.editPurchaseOrder.data.datasource.dto.InvoiceEditPurchaseOrderRequestBodyDto
import com.elterel.unitedrentals.urshared.editPurchaseOrder.entity.PurchaseOrder

data class InvoiceParams(
    val accountId: String,
    val transactionId: String,
    val transactionSequence: Int,
    val purchaseOrder: PurchaseOrder
) : RequestBodyConvertible {

    /**
     * Only the account, transaction, sequence and PO vary here; poType and includeClosed get the
     * same fixed values for every instance.
     */
    override fun toRequestBodyDto(): InvoiceEditPurchaseOrderRequestBodyDto {
        return InvoiceEditPurchaseOrderRequestBodyDto(
            accountId = accountId,
            purchaseOrder = purchaseOrder.value,
            transactionId = transactionId,
            transactionSequenceId = transactionSequence,
            poType = EditPurchaseOrderType.CONTRACTS.code,
            includeClosed = INCLUDE_CLOSED
        )
    }

    companion object {
        private const val INCLUDE_CLOSED = "Y"
    }
}
