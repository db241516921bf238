/*
 * Turns a list of contract data into a declarative view tree for the contracts list screen. create
 * wraps mainContent in a full-height box, and mainContent stacks a card above an empty box 24
 * high. The card holds a title and one item per contract, in input order. Each item is a column
 * whose url is a contract-details deep link; it holds a row with a details box and a spacer, plus
 * a divider unless it is the last item. Every per-contract id embeds transId, and the date
 * formatter is used only for the optional start date.
 */
package com.elterel.unitedrentals.urshared.ui.contract.list

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedElevation
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedFontWeight
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeTypo
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.BoxViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.CardViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ColumnViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.DividerViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SpacerViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.SharedAlignment
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.VerticalAlignment
import com.elterel.unitedrentals.urshared.app.utils.SharedDateFormatter
import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormat
import com.elterel.unitedrentals.urshared.app.utils.deeplink.feature.TransactionDeepLink
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.ContractData
import kotlinx.datetime.TimeZone

/** Factory for creating SharedViewData components for the Contracts List screen. */
class ContractsListViewDataFactory(private val dateFormatter: SharedDateFormatter) {

    /** Returns ViewData for contracts list screen. */
    fun create(
        contracts: List<ContractData>
    ): SharedViewData {
        // Each call builds a fresh tree from the given list and keeps nothing between calls, so
        // repeated refreshes simply call create again.
        return BoxViewData(
            content = mainContent(contracts),
            id = "contracts_list_container",
            fillMaxHeight = true,
        )
    }

    // ----------------------------------
    // Main content section
    // ----------------------------------

    private fun mainContent(
        contracts: List<ContractData>
    ): ColumnViewData {
        // Spacing 16 separates the card from the trailing box, whose empty column and fixed height
        // of 24 add blank room below the card.
        val children = mutableListOf<SharedViewData>()
        children.add(createContractsListCard(contracts))
        children.add(
            BoxViewData(
                content = ColumnViewData(id = "empty_spacer_content", items = emptyList()),
                id = "bottom_spacer",
                height = 24
            )
        )
        return ColumnViewData(
            id = "main_content_column",
            spacing = 16,
            items = children,
            fillMaxWidth = true
        )
    }

    // ----------------------------------
    // Contracts list card
    // ----------------------------------

    private fun createContractsListCard(contracts: List<ContractData>): CardViewData {
        val cardChildren = mutableListOf<SharedViewData>()
        cardChildren.add(
            TextViewData(
                text = "Contracts",
                id = "contracts_title",
                color = SharedThemeColor.textPrimary,
                typo = SharedThemeTypo.body,
                fontWeight = SharedFontWeight.Bold
            )
        )

        // isLast compares the index with lastIndex, so for three contracts only index 2 is true.
        // An empty list yields no items, which leaves the card showing just its title.
        val items = contracts.mapIndexed { index, contract ->
            contractItemView(
                contract = contract,
                isLast = index == contracts.lastIndex
            )
        }
        cardChildren.add(ColumnViewData(id = "contracts_list_column", items = items))

        // Inner spacing is 0, so vertical gaps between items come from each row's paddingVertical
        // of 12 and from the dividers.
        return CardViewData(
            id = "contracts_card",
            elevation = SharedElevation.small,
            backgroundColor = SharedThemeColor.white,
            content = ColumnViewData(id = "contracts_card_content", spacing = 0, items = cardChildren),
            paddingHorizontal = 16,
            paddingVertical = 12,
        )
    }

    /** An individual contract item in the list, with clickable area and optional divider. */
    private fun contractItemView(contract: ContractData, isLast: Boolean): ColumnViewData {
        // The deep link is set as url on the whole item column, which contains both the row and
        // its divider.
        val deepLink = TransactionDeepLink.contractDetails(contract.transId)
        val children = mutableListOf<SharedViewData>(contractRowView(contract))
        // Dividers go only between items: three contracts produce two dividers, and a single
        // contract produces none.
        if (!isLast) {
            children.add(DividerViewData(id = "contract_divider_${contract.transId}"))
        }
        return ColumnViewData(
            id = "contract_item_${contract.transId}",
            items = children,
            url = deepLink,
            paddingHorizontal = 16,
        )
    }

    /** A custom row for each contract item with detail info */
    private fun contractRowView(contract: ContractData): RowViewData =
        RowViewData(
            id = "contract_row_${contract.transId}",
            spacing = 16,
            items = listOf<SharedViewData>(
                contractDetails(contract),
                SpacerViewData(id = "contract_spacer_${contract.transId}")
            ),
            verticalAlignment = VerticalAlignment.CENTER,
            fillMaxWidth = true,
            paddingVertical = 12,
        )

    /** Contract details column with main info and supporting texts */
    private fun contractDetails(contract: ContractData): BoxViewData {
        // A null rentalStartDate becomes an empty string via orEmpty; otherwise the date is
        // formatted as DATE_ONLY in the device's current system time zone.
        val formattedDate = contract.rentalStartDate?.let {
            dateFormatter.formatDate(it, SharedDateTimeFormat.DATE_ONLY, TimeZone.currentSystemDefault())
        }.orEmpty()

        // listOfNotNull drops the null date entry, so each details column holds three or four
        // texts. The item count text adds "s" for every count except 1: 0 gives "0 items", 1 gives
        // "1 item" and 3 gives "3 items".
        val texts = listOfNotNull(
            TextViewData(
                text = "Contract #${contract.transId}",
                id = "contract_id_${contract.transId}",
                color = SharedThemeColor.textPrimary,
                typo = SharedThemeTypo.body,
                fontWeight = SharedFontWeight.Bold
            ),
            TextViewData(
                text = contract.jobsiteName,
                id = "contract_jobsite_${contract.transId}",
                color = SharedThemeColor.textSecondary,
                typo = SharedThemeTypo.caption1,
            ),
            TextViewData(
                text = "${contract.itemCount} item${if (contract.itemCount != 1) "s" else ""}",
                id = "contract_items_${contract.transId}",
                color = SharedThemeColor.textSecondary,
                typo = SharedThemeTypo.caption1,
            ),
            if (formattedDate.isNotEmpty()) {
                // Shown only when formatting gave a non-empty string, so a missing start date or
                // empty formatter output omits this line.
                TextViewData(
                    text = "Started: $formattedDate",
                    id = "contract_date_${contract.transId}",
                    color = SharedThemeColor.textSecondary,
                    typo = SharedThemeTypo.caption1,
                )
            } else {
                null
            }
        )

        // The texts are stacked 2 apart in a column, and that column sits in a box aligned
        // center-start.
        return BoxViewData(
            content = ColumnViewData(
                id = "contract_details_column_${contract.transId}",
                spacing = 2,
                items = texts
            ),
            id = "contract_details_box_${contract.transId}",
            contentAlignment = SharedAlignment.CENTER_START,
        )
    }
}
