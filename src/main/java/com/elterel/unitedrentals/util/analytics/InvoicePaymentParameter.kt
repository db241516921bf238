/*
 * Parameter keys for invoice payments; constant names differ from their keys, e.g. BALANCE maps to
 * balance_value and ERROR to reason.
 */
package com.elterel.unitedrentals.util.analytics

enum class InvoicePaymentParameter(val parameter: String) {
    STATUS("status"),
    ERROR("reason"),
    NUMBER_OF_INVOICES("number_of_invoices"),
    BALANCE("balance_value"),
    CREDIT_MEMO("credit_memo"),
    PAYMENT_METHOD("payment_method"),
    AGE("age")
}
