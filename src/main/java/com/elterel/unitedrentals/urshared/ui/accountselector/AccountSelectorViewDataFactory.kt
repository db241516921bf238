/*
 * Builds the view-data trees for the account selector screen: a loading state, an empty state and
 * the account list. create passes the accounts to mainContent, which puts one item per account
 * inside a single card; each item wraps a row (accountRowView) around a details column
 * (accountDetailsColumn). The factory holds no state, and currentAccountId is the only input to
 * selection. Element ids embed the account id value, so they differ between accounts whenever
 * those values differ.
 */
package com.elterel.unitedrentals.urshared.ui.accountselector

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedElevation
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedFontWeight
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeTypo
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.BoxViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.CardViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ColumnViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.DividerViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.LottieAsset
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.LottieViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SpacerViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.HorizontalAlignment
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.SharedAlignment
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.VerticalAlignment
import com.elterel.unitedrentals.urshared.app.utils.deeplink.feature.AccountSelectorDeepLink
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.DashboardTextStyles

/**
 * Factory for creating ViewData for the Account Selector screen.
 */
@Suppress("LongMethod", "MagicNumber")
class AccountSelectorViewDataFactory {

    /**
     * Does not fall back to createEmpty: an empty list still yields the container, holding an
     * empty card followed by the bottom spacer.
     */
    fun create(accounts: List<Account>, currentAccountId: String?): SharedViewData =
        BoxViewData(
            id = "account_selector_container",
            fillMaxWidth = true,
            content = mainContent(accounts, currentAccountId)
        )

    /**
     * Centered full-size placeholder with a Lottie animation above a "Loading Accounts" label; it
     * takes no input, so each call builds the same tree.
     */
    fun createLoading(): SharedViewData =
        BoxViewData(
            id = "account-selector-loading",
            contentAlignment = SharedAlignment.CENTER,
            fillMaxSize = true,
            content = ColumnViewData(
                id = "account-selector-loading-column",
                horizontalAlignment = HorizontalAlignment.CENTER,
                items = listOf(
                    LottieViewData(
                        id = "account-selector-loading-lottie",
                        asset = LottieAsset.SKID_STEER_COMBO
                    ),
                    DashboardTextStyles.loadingText("account-selector-loading-text", "Loading Accounts")
                )
            )
        )

    /**
     * Uses the same centered full-size layout as the loading state, but shows a title and a
     * subtitle padded 8 from the top in place of the animation.
     */
    fun createEmpty(): SharedViewData =
        BoxViewData(
            id = "account-selector-empty",
            contentAlignment = SharedAlignment.CENTER,
            fillMaxSize = true,
            content = ColumnViewData(
                id = "account-selector-empty-column",
                horizontalAlignment = HorizontalAlignment.CENTER,
                items = listOf(
                    DashboardTextStyles.emptyTitle("account-selector-empty-title", "No Accounts"),
                    DashboardTextStyles.emptySubtitle(
                        "account-selector-empty-text",
                        "No accounts available",
                        paddingTop = 8
                    )
                )
            )
        )

    /**
     * The trailing 100-high box with an empty column leaves blank space after the card. isLast
     * compares each index with accounts.lastIndex, so with three accounts only index 2 is last.
     * Selection is plain equality of account.id.value with currentAccountId, so every account
     * sharing that value is marked.
     */
    private fun mainContent(accounts: List<Account>, currentAccountId: String?): ColumnViewData =
        ColumnViewData(
            id = "account_list_column",
            verticallyScroll = true,
            spacing = 0,
            paddingTop = 8,
            paddingHorizontal = 16,
            fillMaxHeight = true,
            fillMaxWidth = true,
            items = listOf(
                CardViewData(
                    id = "accounts_card",
                    elevation = SharedElevation.small,
                    backgroundColor = SharedThemeColor.white,
                    paddingHorizontal = 16,
                    paddingVertical = 8,
                    content = ColumnViewData(
                        id = "accounts_items_column",
                        spacing = 0,
                        items = accounts.mapIndexed { index, account ->
                            accountItemView(
                                account = account,
                                isSelected = account.id.value == currentAccountId,
                                isLast = index == accounts.lastIndex
                            )
                        }
                    )
                ),
                BoxViewData(
                    id = "bottom_spacer",
                    height = 100,
                    content = ColumnViewData(
                        id = "empty_spacer_content",
                        items = emptyList()
                    )
                )
            )
        )

    /**
     * Wraps one account's row, plus its divider, in a column that carries the URL from
     * AccountSelectorDeepLink.selectAccount for that account's id value.
     */
    private fun accountItemView(account: Account, isSelected: Boolean, isLast: Boolean): ColumnViewData =
        ColumnViewData(
            id = "account_item_${account.id.value}",
            url = AccountSelectorDeepLink.selectAccount(account.id.value),
            padding = 0,
            items = buildList {
                add(accountRowView(account, isSelected))

                // Dividers only separate consecutive items, so the last item gets none and no line
                // sits at the bottom of the card; with three accounts, dividers follow the first
                // two.
                if (!isLast) {
                    add(
                        DividerViewData(
                            id = "account_divider_${account.id.value}"
                        )
                    )
                }
            }
        )

    /**
     * Places the details column, then a spacer, then a bold accent checkmark for the selected
     * account only, vertically centered with 12 spacing and 12 vertical padding.
     */
    private fun accountRowView(account: Account, isSelected: Boolean): RowViewData =
        RowViewData(
            id = "account_row_${account.id.value}",
            verticalAlignment = VerticalAlignment.CENTER,
            spacing = 12,
            fillMaxWidth = true,
            paddingVertical = 12,
            items = buildList {
                add(accountDetailsColumn(account, isSelected))
                add(SpacerViewData("account_spacer_${account.id.value}"))

                // The checkmark is the second selection cue, alongside the accent name color set
                // in accountDetailsColumn; unselected rows end at the spacer.
                if (isSelected) {
                    add(
                        TextViewData(
                            id = "account_selected_icon_${account.id.value}",
                            text = "✓",
                            color = SharedThemeColor.accent,
                            typo = SharedThemeTypo.headline,
                            fontWeight = SharedFontWeight.Bold
                        )
                    )
                }
            }
        )

    /**
     * Stacks the name, the #-prefixed id and an optional location line inside a box given weight
     * 1f within the row.
     */
    private fun accountDetailsColumn(account: Account, isSelected: Boolean): BoxViewData {
        // Adds the comma only when both parts are non-blank: city "Austin" and state "TX" give
        // "Austin, TX", a blank city gives just "TX", and both blank give an empty string.
        val locationParts = buildString {
            if (account.city.isNotBlank()) append(account.city)
            if (account.state.isNotBlank()) {
                // isNotBlank here is called on the StringBuilder being built, so it checks whether
                // a city was already appended, not the account fields.
                if (isNotBlank()) append(", ")
                append(account.state)
            }
        }

        val nameColor = if (isSelected) SharedThemeColor.accent else SharedThemeColor.textPrimary

        return BoxViewData(
            id = "account_details_box_${account.id.value}",
            contentAlignment = SharedAlignment.TOP_START,
            weight = 1f,
            content = ColumnViewData(
                id = "account_details_column_${account.id.value}",
                spacing = 2,
                items = buildList {
                    // The item title style is copied with nameColor, so a selected account's name
                    // shows in the accent color instead of textPrimary.
                    add(
                        DashboardTextStyles.itemTitle(
                            id = "account_name_${account.id.value}",
                            text = account.name
                        ).copy(
                            color = nameColor
                        )
                    )

                    // The id line is always present, showing the raw id value after a # sign, so
                    // id value 12345 shows as "#12345".
                    add(
                        DashboardTextStyles.itemSubtitle(
                            id = "account_id_${account.id.value}",
                            text = "#${account.id.value}"
                        )
                    )

                    // The location line is dropped when the joined string is blank, so an account
                    // with neither city nor state shows only the name and id lines.
                    if (locationParts.isNotBlank()) {
                        add(
                            DashboardTextStyles.itemDetail(
                                id = "account_location_${account.id.value}",
                                text = locationParts
                            )
                        )
                    }
                }
            )
        )
    }
}
