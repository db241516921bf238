package com.elterel.unitedrentals.urshared.editPurchaseOrder.entity

/**
 * Represents a transaction with a new specified purchase order.
 *
 * @property purchaseOrder new specified purchase order.
 * @property transactionId transaction identifier.
 */
abstract class TransactionPurchaseOrder(
    open val purchaseOrder: PurchaseOrder,
    open val transactionId: String
)
