/*
 * Builds the view-data tree for one invoice list row from an InvoiceRowData: a weighted details
 * column on the left, a spacer, and a right-aligned amount column, with an optional divider below.
 * build is the entry point; buildRow assembles the two columns, and the details column uses
 * buildAgingPill and bodyLine for its lines. Every node id ends with the row's key, so rows with
 * different keys produce different ids. The isDisabled flag switches most text to the secondary
 * color, and together with showCheckbox it decides what a tap on the row opens.
 */
package com.elterel.unitedrentals.urshared.ui.invoices

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedFontWeight
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedTextOverflow
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor.offWhite
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor.textPrimary
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor.textSecondary
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeTypo.caption1
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeTypo.subheadline
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeTypo.title3
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.BoxViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ColumnViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.DividerViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RoundedCorners
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowTemplate
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SpacerViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.HorizontalAlignment
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.SharedAlignment
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.VerticalAlignment
import com.elterel.unitedrentals.urshared.app.utils.deeplink.feature.InvoiceDeepLink

/**
 * Template for the Invoice List row type.
 * 
 * Visual layout (two columns):
 * 
 * ┌─────────────────────────────────────┬─────────────────────────────────────┐
 * │ [aging pill] 01/01/2000             │                           $0,000.00 │
 * │ INVOICE #000000000                  │                                 USD │
 * │ Type: Credit                        │                                     │
 * │ Jobsite: 000000 ...                 │                                     │
 * │ Status: OPV                         │                                     │
 * └─────────────────────────────────────┴─────────────────────────────────────┘
 * 
 */
object InvoiceRowTemplate : RowTemplate<InvoiceRowData> {
    
    /**
     * Same value as templateId, kept as a compile-time constant.
     */
    const val TEMPLATE_ID = "invoice-row"
    
    override val templateId: String = TEMPLATE_ID
    
    override fun build(data: InvoiceRowData): SharedViewData {
        val key = data.key
        
        // The row always comes first; the divider is appended after it only when showDividerBelow
        // is set.
        val children = mutableListOf<SharedViewData>()
        children.add(buildRow(data, key))
        
        if (data.showDividerBelow) {
            children.add(DividerViewData(id = "invoice_divider_$key"))
        }

        // The url is chosen in order: in checkbox mode a tap toggles selection even for a disabled
        // row; otherwise a disabled row gets no url and an enabled row gets navigationUrl. Padding
        // is 0 here because the inner row carries the 16/12 padding.
        return ColumnViewData(
            id = "invoice_item_$key",
            items = children,
            url = if (data.showCheckbox) InvoiceDeepLink.toggleSelection(data.key)
                         else if (data.isDisabled) null
                         else data.navigationUrl,
            padding = 0,
            copyShareText = data.copyShareText
        )
    }
    
    /**
     * The spacer sits between the details and amount columns, so the amount stays at the trailing
     * edge while the details box takes its weight.
     */
    private fun buildRow(data: InvoiceRowData, key: String) = RowViewData(
        id = "invoice_row_$key",
        spacing = 12,
        items = listOf(
            buildDetailsColumn(data, key),
            SpacerViewData(id = "invoice_spacer_$key"),
            buildAmountColumn(data, key)
        ),
        verticalAlignment = VerticalAlignment.CENTER,
        fillMaxWidth = true,
        paddingHorizontal = 16,
        paddingVertical = 12
    )
    
    /**
     * Lines stack in a fixed order: the date row (with an optional pill), the display id in bold,
     * type, the optional jobsite, and status. The box has weight 5f; the amount column has none.
     */
    private fun buildDetailsColumn(data: InvoiceRowData, key: String) = BoxViewData(
        content = ColumnViewData(
            id = "invoice_details_column_$key",
            spacing = 2,
            items = buildList {
                add(RowViewData(
                    id = "invoice_date_row_$key",
                    spacing = 8,
                    items = buildList {
                        // The pill is added before the date only when agingPill is non-null;
                        // otherwise the date row holds just the date.
                        data.agingPill?.let { pill -> add(buildAgingPill(pill, key)) }
                        add(TextViewData(
                            text = data.dateText,
                            id = "invoice_date_$key",
                            color = if (data.isDisabled) textSecondary else textPrimary,
                            typo = caption1
                        ))
                    },
                    verticalAlignment = VerticalAlignment.CENTER
                ))
                add(TextViewData(
                    text = data.displayId,
                    id = "invoice_title_$key",
                    color = if (data.isDisabled) textSecondary else textPrimary,
                    typo = subheadline,
                    fontWeight = SharedFontWeight.Bold
                ))
                // The type value uses amountColor, matching the amount column, while its label
                // follows the disabled color rule like the other lines.
                add(bodyLine("invoice_type_$key", data.typeBodyLine, color = data.amountColor, labelColor = if (data.isDisabled) textSecondary else textPrimary))
                // The jobsite line is left out entirely when null. When present it is capped at
                // one line, so a long jobsite ends in an ellipsis.
                data.jobsiteBodyLine?.let { line ->
                    add(bodyLine("invoice_jobsite_$key", line, maxLines = 1, color = if (data.isDisabled) textSecondary else textPrimary, labelColor = if (data.isDisabled) textSecondary else textPrimary))
                }
                add(bodyLine("invoice_status_$key", data.statusBodyLine, color = if (data.isDisabled) textSecondary else textPrimary, labelColor = if (data.isDisabled) textSecondary else textPrimary))
            }
        ),
        contentAlignment = SharedAlignment.TOP_START,
        weight = 5f,
        id = "invoice_details_box_$key"
    )

    /**
     * The pill is an optional 6x6 dot with corner radius 3 followed by one line of caption text,
     * on an offWhite background with corner radius 10. The pill text is always textPrimary, even
     * on a disabled row.
     */
    fun buildAgingPill(
        pill: InvoiceAgingPill,
        key: String
    ): RowViewData {
        return RowViewData(
            spacing = 4,
            items = buildList {
                // The dot appears only when dotColor is non-null. Its content is an empty column,
                // so what shows comes from the box's size, corners and background.
                pill.dotColor?.let { dotColor ->
                    add(
                        BoxViewData(
                            content = ColumnViewData(
                                id = "invoice_aging_pill_dot_content_$key",
                                items = emptyList(),
                            ),
                            id = "invoice_aging_pill_dot_$key",
                            roundedCorners = RoundedCorners(3, 3, 3, 3),
                            width = 6,
                            height = 6,
                            backgroundColor = dotColor
                        )
                    )
                }
                add(
                    TextViewData(
                        text = pill.text,
                        id = "invoice_aging_pill_text_$key",
                        typo = caption1,
                        color = textPrimary,
                        maxLines = 1
                    )
                )
            },
            verticalAlignment = VerticalAlignment.CENTER,
            paddingVertical = 2,
            paddingHorizontal = 8,
            backgroundColor = offWhite,
            id = "invoice_aging_pill_$key",
            roundedCorners = RoundedCorners(10, 10, 10, 10)
        )
    }

    /**
     * The currency text is set to an empty string rather than removed when hidden, so this column
     * always keeps two children. Both texts use amountColor, not the disabled color rule.
     */
    private fun buildAmountColumn(data: InvoiceRowData, key: String) = ColumnViewData(
        id = "invoice_amount_column_$key",
        spacing = 4,
        items = listOf(
            TextViewData(
                text = data.amountText,
                id = "invoice_balance_$key",
                color = data.amountColor,
                typo = title3
            ),
            TextViewData(
                text = if (data.isCurrencyCodeVisible) data.currencyCode else "",
                id = "invoice_currency_$key",
                color = data.amountColor,
                typo = caption1
            )
        ),
        horizontalAlignment = HorizontalAlignment.END
    )
    
    /**
     * Splits text into a bold, one-line label and a value that ends in an ellipsis when it
     * overflows. A null maxLines is passed through to the value unchanged.
     */
    private fun bodyLine(id: String, text: String, maxLines: Int? = null, color: SharedThemeColor = textPrimary, labelColor: SharedThemeColor = textPrimary): RowViewData {
        val (label, value) = getLabelAndValue(text)
        return RowViewData(
            id = id,
            items = listOf(
                TextViewData(
                    text = label,
                    id = "${id}_label",
                    typo = caption1,
                    fontWeight = SharedFontWeight.Bold,
                    color = labelColor,
                    maxLines = 1
                ),
                TextViewData(
                    text = value,
                    id = "${id}_value",
                    typo = caption1,
                    color = color,
                    maxLines = maxLines,
                    overflow = SharedTextOverflow.Ellipsis
                )
            ),
            paddingHorizontal = 0,
            paddingVertical = 0
        )
    }

    /**
     * Splits on the first colon only and keeps the colon in the label. Example: "Type: Credit"
     * gives index 4, so the result is ("Type:", "Credit"); "Status: A:B" gives ("Status:", "A:B").
     */
    private fun getLabelAndValue(text: String): Pair<String, String> {
        val index = text.indexOf(":")
        // If there is no colon (-1), the text starts with one (0), or it ends with one, the whole
        // text becomes the label and the value is "".
        return if (index <= 0 || index == text.length - 1) {
            text to ""
        } else {
            text.substring(0, index + 1) to text.substring(index + 1).trim()
        }
    }
}
