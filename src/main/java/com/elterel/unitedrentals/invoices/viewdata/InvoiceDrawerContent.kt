/*
 * Selects what the invoice drawer shows, filters or sorting.
 */
package com.elterel.unitedrentals.invoices.viewdata

enum class InvoiceDrawerContent {
    Filters,
    Sorting
}
