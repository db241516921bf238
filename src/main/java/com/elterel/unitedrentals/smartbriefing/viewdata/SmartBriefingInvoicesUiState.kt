/*
 * Holds the invoice screen's state as one immutable value, starting in aging grouping and list
 * content with nothing loaded or selected. Selection is stored twice, as ids and as invoices, and
 * nothing in this class keeps the two lists in step.
 */
package com.elterel.unitedrentals.smartbriefing.viewdata

import com.elterel.unitedrentals.invoices.payment.PaymentMethodListItem
import com.elterel.unitedrentals.urshared.invoices.entity.Invoice

data class SmartBriefingInvoicesUiState(
    val groupingMode: SmartBriefingInvoiceGroupingMode = SmartBriefingInvoiceGroupingMode.AGING,
    val contentMode: SmartBriefingInvoiceContentMode = SmartBriefingInvoiceContentMode.LIST,
    val isInvoiceContentLoading: Boolean = false,
    val invoiceGroups: List<SmartBriefingInvoiceGroup> = emptyList(),
    val selectedInvoiceIds: List<String> = emptyList(),
    val selectedInvoices: List<Invoice> = emptyList(),
    val paymentMethods: List<PaymentMethodListItem> = emptyList(),
    val unpaidCount: Int = 0,
    val outstandingAmount: Double = 0.0,
)
