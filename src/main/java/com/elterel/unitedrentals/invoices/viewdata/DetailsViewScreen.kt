/*
 * Names the three screens a details view can show: details, invoice PDF or contract PDF.
 */
package com.elterel.unitedrentals.invoices.viewdata

enum class DetailsViewScreen {
    DETAILS,INVOICE_PDF, CONTRACT_PDF
}
