package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

/**
 * View-data item for an invoice shown in the Smart Briefing missing-PO flow and its
 * detail screen.
 */
data class SmartBriefingMissingPoInvoiceItem(
    val invoiceNumber: String,
    val composedId: String,
    val typeText: String,
    /** Jobsite name. */
    val jobsiteName: String,
    /** Status value. */
    val statusText: String,
    /** The user who placed the order, when known. */
    val orderedBy: String? = null,
    /** Invoice date, preformatted. */
    val dateText: String = "",
    /** Outstanding balance, preformatted. */
    val outstandingBalanceText: String = "",
    /** Address split across display lines. */
    val addressLines: List<String> = emptyList(),
)
