/*
 * Tags identifying each kind of invoice filter, as returned by type().
 */
package com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice

enum class InvoiceFilterType {
    STATUS,
    INVOICE_TYPE,
    JOBSITE,
    PURCHASE_ORDER,
    ORDERED_BY,
    DATE_RANGE,
    BALANCE_RANGE,
}
