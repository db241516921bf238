/*
 * Keeps a raw code with its resolved type, which may be null.
 */
package com.elterel.unitedrentals.urshared.invoices.entity

data class InvoiceTypeWithCode(
    val code: String,
    val type: InvoiceType?,
)
