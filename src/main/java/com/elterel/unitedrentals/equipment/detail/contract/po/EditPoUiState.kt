/*
 * Holds the edit-PO screen state as one immutable snapshot, which EditPoViewModel replaces through
 * copy instead of changing fields.
 */
package com.elterel.unitedrentals.equipment.detail.contract.po

import com.elterel.unitedrentals.invoices.InvoiceListItem

data class EditPoUiState(
    val isLoading: Boolean = false,
    val isUpdatingPo: Boolean = false,
    val hasPermission: Boolean = false,
    val poNumber: String = "",
    val editError: String? = null,
    val invoiceListItem: InvoiceListItem? = null,
    val isSaveEnabled: Boolean = false,
)
