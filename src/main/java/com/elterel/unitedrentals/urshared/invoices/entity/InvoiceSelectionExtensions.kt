/*
 * Predicates that classify an invoice by payment status, type and the sign of its amount.
 */
package com.elterel.unitedrentals.urshared.invoices.entity

private val CREDIT_TYPES = setOf(InvoiceType.CreditMemo, InvoiceType.CycleBill)

val Invoice.contractId: String get() = invoiceId.id

fun Invoice.isPaymentInProgress(): Boolean {
    return status == InvoiceStatus.PaymentInProgress || status == InvoiceStatus.RemainingPaymentInProgress
}

fun Invoice.isOpen(): Boolean {
    // Every status except Paid counts as open, including partially paid ones.
    return status != InvoiceStatus.Paid
}

fun Invoice.isCreditApplicable(): Boolean {
    return type.type in CREDIT_TYPES && amount < 0
}

fun Invoice.isContractIdZero(): Boolean {
    return contractId == "0"
}

/**
 * For a negative amount, exactly one of this and isCreditApplicable holds.
 */
fun Invoice.isNonCreditWithNegativeValue(): Boolean {
    return type.type !in CREDIT_TYPES && amount < 0
}

val Invoice.currencyCode get() = amountSummary.currency.currencyCode
