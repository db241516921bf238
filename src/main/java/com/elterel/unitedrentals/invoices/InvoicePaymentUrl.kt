package com.elterel.unitedrentals.invoices

/**
 * The payment page of one invoice, opened in a custom tab (extras PAYMENT_URL_KEY, INVOICE_ID_KEY).
 */
data class InvoicePaymentUrl(
    val paymentUrl: String,
    val invoiceId: String
)
