/*
 * Maps statuses to analytics labels; both in-progress states share one label and Unpaid falls
 * through else.
 */
package com.elterel.unitedrentals.urshared.invoices.entity

fun InvoiceStatus.mapToAnalyticsEventValue(): String = when (this) {
  InvoiceStatus.PaymentInProgress -> "In Progress"
  InvoiceStatus.RemainingPaymentInProgress -> "In Progress"
  InvoiceStatus.Paid -> "Paid"
  InvoiceStatus.PartiallyPaid -> "Partially Paid"
  else -> "Unpaid"
}
