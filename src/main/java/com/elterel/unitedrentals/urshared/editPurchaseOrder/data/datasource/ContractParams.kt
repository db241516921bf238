/*
 * Packages a transaction id and a purchase order for the edit request and turns them into the
 * request body DTO.
 */
package com.elterel.unitedrentals.urshared.editPurchaseOrder.data.datasource

import com.elterel.unitedrentals.urshared.editPurchaseOrder.data.datasource.dto.ContractEditPurchaseOrderRequestBodyDto
import com.elterel.unitedrentals.urshared.editPurchaseOrder.entity.PurchaseOrder

data class ContractParams(
    val transactionId: String,
    val purchaseOrder: PurchaseOrder
) : RequestBodyConvertible {

    /**
     * The poType is always the UPDATE code, so this class never builds a request of the contracts
     * type.
     */
    override fun toRequestBodyDto(): ContractEditPurchaseOrderRequestBodyDto =
        ContractEditPurchaseOrderRequestBodyDto(
            purchaseOrder = purchaseOrder.value,
            poType = EditPurchaseOrderType.UPDATE.code,
            transactionId = transactionId,
        )
}
