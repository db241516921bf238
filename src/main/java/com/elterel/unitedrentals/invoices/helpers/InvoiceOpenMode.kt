/*
 * Sealed set of three singleton cases telling where an invoice was opened from.
 */
package com.elterel.unitedrentals.invoices.helpers

sealed class InvoiceOpenMode {
    object FromDeepLink : InvoiceOpenMode()
    object FromOpenList : InvoiceOpenMode()
    object FromClosedList : InvoiceOpenMode()
}
