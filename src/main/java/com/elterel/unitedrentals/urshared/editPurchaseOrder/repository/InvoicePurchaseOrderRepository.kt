/*
 * Sends a purchase-order edit for an invoice through the same EditPurchaseOrderDataSource used for
 * contracts. The invoice form also carries an account id and a transaction sequence number, and
 * EditParams converts all four values into InvoiceParams before the load call.
 */
package com.elterel.unitedrentals.urshared.editPurchaseOrder.repository

import com.elterel.unitedrentals.urshared.editPurchaseOrder.data.datasource.EditPurchaseOrderDataSource
import com.elterel.unitedrentals.urshared.editPurchaseOrder.data.datasource.InvoiceParams
import com.elterel.unitedrentals.urshared.editPurchaseOrder.entity.PurchaseOrder

class InvoicePurchaseOrderRepository(private val dataSource: EditPurchaseOrderDataSource) {

    suspend fun edit(editParams: EditParams) {
        dataSource.load(editParams.toDataSourceParams())
    }

    data class EditParams(
        val accountId: String,
        val purchaseOrder: PurchaseOrder,
        val transactionId: String,
        val transactionSequence: Int) {

        fun toDataSourceParams(): InvoiceParams {
            // The arguments are positional and their order differs from the EditParams declaration
            // (purchaseOrder moves from second to last), so reordering either class would silently
            // swap values.
            return InvoiceParams(
                accountId,
                transactionId,
                transactionSequence,
                purchaseOrder)
        }
    }
}
