/*
 * Sends a purchase-order edit for a contract by turning the caller's EditParams into
 * ContractParams and passing them to the shared EditPurchaseOrderDataSource; edit returns nothing
 * to its caller.
 */
package com.elterel.unitedrentals.urshared.editPurchaseOrder.repository

import com.elterel.unitedrentals.urshared.editPurchaseOrder.data.datasource.ContractParams
import com.elterel.unitedrentals.urshared.editPurchaseOrder.data.datasource.EditPurchaseOrderDataSource
import com.elterel.unitedrentals.urshared.editPurchaseOrder.entity.PurchaseOrder

class ContractPurchaseOrderRepository(private val dataSource: EditPurchaseOrderDataSource) {

    suspend fun edit(editParams: EditParams) {
        dataSource.load(editParams.toDataSourceParams())
    }

    data class EditParams(val purchaseOrder: PurchaseOrder, val transactionId: String) {

        fun toDataSourceParams(): ContractParams {
            // ContractParams is built by position, so transactionId must come before purchaseOrder
            // even though EditParams declares them the other way round.
            return ContractParams(
                transactionId,
                purchaseOrder)
        }
    }
}
