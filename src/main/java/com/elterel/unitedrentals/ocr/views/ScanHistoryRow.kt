/*
 * Bundles a transaction list item with its copy/share text and click action.
 */
package com.elterel.unitedrentals.ocr.views

import com.elterel.unitedrentals.urshared.transactions.viewdata.TransactionListItem

internal data class ScanHistoryRow(
    val listItem: TransactionListItem,
    val copyShareText: String,
    val onClick: () -> Unit,
)
