/*
 * Payment states an invoice can report, from in progress to paid.
 */
package com.elterel.unitedrentals.urshared.invoices.entity

enum class InvoiceStatus {
    RemainingPaymentInProgress, PaymentInProgress, PartiallyPaid, Unpaid, Paid
}
