/*
 * Holds the invoices that are listed in an invoices sheet.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

import com.elterel.unitedrentals.urshared.invoices.entity.Invoice

data class SmartBriefingInvoicesSheetPayload(
    val invoices: List<Invoice>
)
