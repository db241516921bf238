package com.elterel.unitedrentals.urshared.editPurchaseOrder.entity

/**
 * Represents a contract transaction with a new specified PO.
 *
 * @property purchaseOrder new specified purchase order.
 * @property transactionId transaction identifier.
 */
class ContractTransactionPurchaseOrder(
    override val purchaseOrder: PurchaseOrder,
    override val transactionId: String
) : TransactionPurchaseOrder(purchaseOrder = purchaseOrder, transactionId = transactionId)
