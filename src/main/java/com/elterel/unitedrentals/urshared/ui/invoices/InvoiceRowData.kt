/*
 * Holds the display-ready text, colour and flags for one invoice list row as a serializable value
 * that fits the shared RowData row contract.
 */
package com.elterel.unitedrentals.urshared.ui.invoices

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization records this fixed serial name instead of the qualified class name, so
 * renaming or moving the class keeps encoded rows readable.
 */
@Serializable
@SerialName("InvoiceRowData")
public data class InvoiceRowData(
    override val key: String,
    val navigationUrl: String,
    val copyShareText: String,
    val displayId: String,
    val dateText: String,
    val agingPill: InvoiceAgingPill? = null,
    val typeBodyLine: String,
    val jobsiteBodyLine: String? = null,
    val statusBodyLine: String,
    val amountText: String,
    val currencyCode: String,
    val amountColor: SharedThemeColor,
    val showDividerBelow: Boolean = true,
    val showCheckbox: Boolean = false,
    val isSelected: Boolean = false,
    val isDisabled: Boolean = false,
    val isClosed: Boolean = false,
    val isCurrencyCodeVisible: Boolean = false,
) : RowData {
    /**
     * A getter with no backing field keeps this constant out of the serialized form, and it is the
     * same for every instance.
     */
    override val templateId: String
        get() = "invoice-row"
}
