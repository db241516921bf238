/*
 * Turns a ContractDetails value into a title string and a tree of shared view-data components for
 * a contract screen. create() builds one scrolling, full-width column whose children show in list
 * order: a divider, the two dates, a divider, labelled details, the equipment header, the
 * equipment list and the footer. Each private builder makes one of these pieces from the passed
 * data only. Text comes from localized(), inherited from BaseLocalizedViewData, which receives the
 * text provider. Links come from TransactionDeepLink: contract-level buttons use
 * actionTransactionId, and each equipment entry uses its own id.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedFontWeight
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeButton
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeTypo
import com.elterel.unitedrentals.urshared.app.presentation.translation.BaseLocalizedViewData
import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.BoxViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ButtonSize
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ButtonViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ColumnViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.DividerViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SpacerViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.HorizontalAlignment
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.SharedAlignment
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.VerticalAlignment
import com.elterel.unitedrentals.urshared.app.utils.deeplink.feature.TransactionDeepLink
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionType

/**
 * Keeps no state beyond what the base class receives, so each create() call builds a fresh tree
 * from its argument alone.
 */
class ContractDetailsViewDataFactory constructor(
    textProvider: SharedTextProvider,
) : BaseLocalizedViewData(textProvider) {

    /**
     * A reservation gets the "reservation" label with a " #: " separator; every other type gets
     * the "contract_id" label with ": ". For example, RESERVATION with contractId "R42" yields the
     * reservation text followed by " #: R42".
     */
    fun title(data: ContractDetails): String {
        val isReservation = data.transactionType == TransactionType.RESERVATION
        val label = if (isReservation) {
            localized("reservation")
        } else {
            localized("contract_id")
        }
        val separator = if (isReservation) " #: " else ": "
        return "$label$separator${data.contractId}"
    }

    /**
     * Children render in this order, so reordering the list moves whole sections on screen; the
     * top divider alone carries weight 0.5f.
     */
    fun create(data: ContractDetails): SharedViewData = ColumnViewData(
        id = "contract_details_screen",
        spacing = 0,
        items = listOf(
            DividerViewData(
                id = "contract_details_top_divider",
                weight = 0.5f,
            ),
            datesSection(data),
            DividerViewData(
                id = "contract_dates_divider",
            ),
            detailsSection(data),
            equipmentHeader(data),
            equipmentList(data),
            footer(data),
        ),
        verticallyScroll = true,
        fillMaxWidth = true,
    )

    /**
     * Places two date columns around a vertical divider; the start column uses "rental_start" for
     * both id and label key, while the end column uses id "estimated_return" but label key
     * "est_return".
     */
    private fun datesSection(data: ContractDetails): RowViewData = RowViewData(
        id = "contract_dates",
        spacing = 0,
        fillMaxWidth = true,
        paddingHorizontal = 16,
        items = listOf(
            dateColumn("rental_start", data.startDate, localized("rental_start")),
            DividerViewData(
                id = "contract_dates_vertical_divider",
                isVertical = true,
                weight = 0.5f,
            ),
            dateColumn("estimated_return", data.endDate, localized("est_return")),
        ),
    )

    /**
     * Stacks the value above its footnote label, centred; weight 1f gives both date columns equal
     * shares of the row. The prefix "rental_start" yields the ids "rental_start_column",
     * "rental_start_value" and "rental_start_label".
     */
    private fun dateColumn(id: String, value: String, label: String): ColumnViewData = ColumnViewData(
        id = "${id}_column",
        weight = 1f,
        spacing = 4,
        horizontalAlignment = HorizontalAlignment.CENTER,
        items = listOf(
            TextViewData(
                id = "${id}_value",
                text = value,
                typo = SharedThemeTypo.body,
                color = SharedThemeColor.textPrimary,
            ),
            TextViewData(
                id = "${id}_label",
                text = label,
                typo = SharedThemeTypo.footnote,
                color = SharedThemeColor.textPrimary,
            ),
        ),
        paddingVertical = 16,
    )

    /**
     * Builds five rows in fixed order (jobsite, address, ordered by, requester, approver), and
     * shows each value exactly as passed, including empty strings.
     */
    private fun detailsSection(data: ContractDetails): ColumnViewData = ColumnViewData(
        id = "contract_information",
        fillMaxWidth = true,
        paddingHorizontal = 16,
        paddingVertical = 16,
        spacing = 8,
        items = listOf(
            detailRow(
                "jobsite",
                localized("jobsite"),
                data.jobsiteName,
            ),
            detailRow(
                "address",
                localized("address"),
                data.jobsiteAddress,
            ),
            detailRow(
                "ordered_by",
                localized("ordered_by"),
                data.orderedBy,
            ),
            detailRow(
                "requester",
                localized("requester"),
                data.requester,
            ),
            detailRow(
                "approver",
                localized("approver"),
                data.approver,
            ),
        ),
    )

    /**
     * The label gets a colon appended and bold weight inside a box, and the value takes the
     * remaining width through weight 1f. For "jobsite" the row id is "contract_detail_jobsite",
     * but the inner ids lack that prefix: "jobsite_label_container", "jobsite_label",
     * "jobsite_value".
     */
    private fun detailRow(id: String, label: String, value: String) = RowViewData(
        id = "contract_detail_$id",
        verticalAlignment = VerticalAlignment.TOP,
        fillMaxWidth = true,
        spacing = 8,
        items = listOf(
            BoxViewData(
                id = "${id}_label_container",
                content = TextViewData(
                    id = "${id}_label",
                    text = "$label:",
                    typo = SharedThemeTypo.body,
                    color = SharedThemeColor.textPrimary,
                    fontWeight = SharedFontWeight.Bold,
                ),
            ),
            TextViewData(
                id = "${id}_value",
                text = value,
                typo = SharedThemeTypo.body,
                color = SharedThemeColor.textPrimary,
                weight = 1f
            ),
        ),
    )

    /**
     * Puts a divider after every entry except the last. Three transactions give item, divider,
     * item, divider, item, which is five children. With an empty list the loop never runs and the
     * column has no children.
     */
    private fun equipmentList(data: ContractDetails): ColumnViewData {
        val items = buildList {
            data.transactions.forEachIndexed { index, transaction ->
                add(equipmentItem(transaction))
                if (index < data.transactions.lastIndex) {
                    // A divider takes the id of the transaction above it, so divider ids are
                    // distinct only when transaction ids are.
                    add(
                        DividerViewData(
                            id = "contract_equipment_divider_${transaction.id}"
                        )
                    )
                }
            }
        }

        return ColumnViewData(
            id = "contract_equipment_list",
            weight = 1f,
            spacing = 0,
            items = items,
            fillMaxWidth = true,
        )
    }

    /**
     * Shows the equipment label and the transaction count in parentheses; three transactions give
     * "<label> (3)". The weighted spacer pushes the button to the row's end, and the button links
     * to the contract PDF for actionTransactionId, not contractId.
     */
    private fun equipmentHeader(data: ContractDetails): RowViewData = RowViewData(
        id = "equipment_header",
        verticalAlignment = VerticalAlignment.CENTER,
        fillMaxWidth = true,
        paddingHorizontal = 16,
        paddingVertical = 12,
        items = listOf(
            TextViewData(
                id = "equipment_count",
                text = "${localized("equipment")} (${data.transactions.size})",
                typo = SharedThemeTypo.headline,
                color = SharedThemeColor.textPrimary,
                fontWeight = SharedFontWeight.Bold,
            ),
            SpacerViewData(
                id = "equipment_header_spacer",
                weight = 1f
            ),
            ButtonViewData(
                id = "view_contract_button",
                text = localized("equipment_detail_button_view_contract"),
                type = SharedThemeButton.text,
                allCaps = false,
                url = TransactionDeepLink.contractPdf(data.actionTransactionId),
            ),
        ),
    )

    /**
     * The whole entry links to that transaction's details. Image, header and equipmentName are
     * already built view data from TransactionListItem and are placed as they are; the text column
     * sits in a weighted box that fills the width beside the image.
     */
    private fun equipmentItem(item: TransactionListItem) = ColumnViewData(
        id = "contract_equipment_${item.id}",
        spacing = 0,
        fillMaxWidth = true,
        url = TransactionDeepLink.details(
            transactionId = item.id,
            transactionType = if (item.isReservation) {
                // Only isReservation picks the link type: true gives RESERVATION and false gives
                // RENTAL, whatever transactionType the contract itself has.
                TransactionType.RESERVATION
            } else {
                TransactionType.RENTAL
            },
        ),
        items = listOf(
            RowViewData(
                id = "contract_equipment_row_${item.id}",
                verticalAlignment = VerticalAlignment.CENTER,
                fillMaxWidth = true,
                paddingHorizontal = 16,
                paddingVertical = 12,
                spacing = 8,
                items = listOf(
                    item.image,
                    BoxViewData(
                        id = "contract_equipment_text_${item.id}",
                        content = ColumnViewData(
                            id = "contract_equipment_text_column_${item.id}",
                            spacing = 2,
                            items = listOf(
                                item.header,
                                item.equipmentName,
                            ),
                        ),
                        contentAlignment = SharedAlignment.CENTER_START,
                        weight = 1f,
                    ),
                ),
            ),
        ),
    )

    /**
     * Ends the screen with a divider and a full-width, large filled button on the theme
     * background, linking to purchase-order editing for actionTransactionId.
     */
    private fun footer(data: ContractDetails) = ColumnViewData(
        id = "contract_details_footer",
        spacing = 0,
        fillMaxWidth = true,
        backgroundColor = SharedThemeColor.background,
        items = listOf(
            DividerViewData(id = "contract_details_footer_divider"),
            ButtonViewData(
                id = "edit_po_button",
                text = localized("smart_briefing_edit_po"),
                type = SharedThemeButton.filled,
                allCaps = false,
                url = TransactionDeepLink.editPurchaseOrder(data.actionTransactionId),
                fillMaxWidth = true,
                size = ButtonSize.Large,
            ),
        ),
    )

    companion object {
        private const val DETAIL_LABEL_WIDTH = 120
    }
}
