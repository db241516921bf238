package com.elterel.unitedrentals.urshared.editPurchaseOrder.entity

/**
 * Represents an invoice transaction with a new specified purchase order.
 *
 * @property purchaseOrder new specified purchase order.
 * @property transactionId transaction identifier.
 * @property transactionSequence transaction sequence.
 */
class InvoiceTransactionPurchaseOrder(
    override val purchaseOrder: PurchaseOrder,
    override val transactionId: String,
    val transactionSequence: Int
) : TransactionPurchaseOrder(purchaseOrder = purchaseOrder, transactionId = transactionId)
