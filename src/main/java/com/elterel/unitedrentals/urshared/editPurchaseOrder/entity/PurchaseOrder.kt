/*
 * Typed wrapper around a purchase order string, compared by value.
 */
package com.elterel.unitedrentals.urshared.editPurchaseOrder.entity

data class PurchaseOrder(val value: String)
