/*
 * Runs purchase order edits and invoice loads, moving each service call onto the IO dispatcher so
 * that suspending callers wait without blocking their own thread.
 */
package com.elterel.unitedrentals.equipment.detail.contract.po

import com.elterel.unitedrentals.urshared.editPurchaseOrder.entity.ContractTransactionPurchaseOrder
import com.elterel.unitedrentals.urshared.editPurchaseOrder.entity.InvoiceTransactionPurchaseOrder
import com.elterel.unitedrentals.urshared.editPurchaseOrder.service.PurchaseOrderService
import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceId
import com.elterel.unitedrentals.urshared.invoices.service.InvoiceService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EditPoModel(
        private val purchaseOrderService: PurchaseOrderService,
        private val invoiceService: InvoiceService
) {
    /**
     * The contract and invoice overloads differ only in the entity passed, and each returns
     * whatever PurchaseOrderService.edit returns for it.
     */
    suspend fun editPurchaseOrder(transactionPurchaseOrder: ContractTransactionPurchaseOrder) = withContext(Dispatchers.IO) {
        purchaseOrderService.edit(transactionPurchaseOrder)
    }

    suspend fun editPurchaseOrder(invoiceTransactionPurchaseOrder: InvoiceTransactionPurchaseOrder) = withContext(Dispatchers.IO) {
        purchaseOrderService.edit(invoiceTransactionPurchaseOrder)
    }

    /**
     * Returns the service's Result unchanged, so callers unwrap success or failure themselves.
     */
    suspend fun loadInvoice(invoiceId: InvoiceId): Result<Invoice> = withContext(Dispatchers.IO) {
        invoiceService.getOpenInvoicesById(invoiceId)
    }

    companion object {
        const val EDIT_PO_MAX_LENGTH = 20
    }
}
