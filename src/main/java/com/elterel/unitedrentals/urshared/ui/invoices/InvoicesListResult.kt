/*
 * Pairs the composed view data with each tab's filtered, sorted invoices; a partial result leaves
 * the other tab empty.
 */
package com.elterel.unitedrentals.urshared.ui.invoices

import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.invoices.entity.Invoice

data class InvoicesListResult(
    val viewData: SharedViewData,
    val openInvoices: List<Invoice>,
    val closedInvoices: List<Invoice>,
)
