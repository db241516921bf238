/*
 * Picks whether an invoice filter keeps open invoices, closed ones or both.
 */
package com.elterel.unitedrentals.urshared.invoices.entity

enum class InvoiceFilterScope {
    OPEN_ONLY,
    CLOSED_ONLY,
    ALL
}
