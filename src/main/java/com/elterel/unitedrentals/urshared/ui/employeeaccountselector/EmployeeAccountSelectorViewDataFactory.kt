/*
 * Builds the view-data tree for a screen where an employee picks a customer account, starting from
 * one EmployeeAccountSelectorData snapshot. create lays everything out as one scrolling column
 * through mainContent. createLazy emits keyed rows for a lazy list under a filter-chip header, but
 * falls back to the same column shape for the empty-favourites and no-match messages.
 * createEmptyState draws the chips plus either the currently selected account or a search prompt.
 * All paths share filterChipsRow and choose their account list from selectedFilter: all accounts
 * when it is null, favourites, or recently used. Every tap is expressed as a url string carried by
 * the view data, so each call rebuilds the whole tree from its argument and keeps no state between
 * calls.
 */
package com.elterel.unitedrentals.urshared.ui.employeeaccountselector

import com.elterel.unitedrentals.urshared.app.presentation.PlatformDimens
import com.elterel.unitedrentals.urshared.app.presentation.platformDimens
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedFontWeight
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeButton
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeIcon
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeTypo
import com.elterel.unitedrentals.urshared.app.presentation.translation.BaseLocalizedViewData
import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.BoxViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ButtonViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ColumnViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.DividerViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.FilterChipViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ImageViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.LazyColumnViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.MenuViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RoundedCorners
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SectionHeaderRowData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SectionHeaderRowStyle
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SpacerViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.filterChipColors
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.filterChipShape
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.HorizontalAlignment
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.HorizontalArrangement
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.SharedAlignment
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.VerticalAlignment
import com.elterel.unitedrentals.urshared.app.utils.deeplink.feature.AccountSelectorDeepLink
import com.elterel.unitedrentals.urshared.app.utils.deeplink.feature.EmployeeAccountSelectorDeepLink
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.DashboardTextStyles

/**
 * Holds no state of its own beyond the text provider passed to BaseLocalizedViewData, which
 * supplies every localized(...) string, so the same instance can be called any number of times
 * with new data and each call returns a fresh tree.
 */
class EmployeeAccountSelectorViewDataFactory(textProvider: SharedTextProvider) :
    BaseLocalizedViewData(textProvider) {

    /**
     * Non-lazy entry point: every account view and every divider is built up front as a child of
     * the scrolling column from mainContent, and the outer box only adds the container id and full
     * width; createLazy uses the same container id, so either result can take the same place in
     * the screen.
     */
    fun create(data: EmployeeAccountSelectorData): SharedViewData {
        return BoxViewData(
            content = mainContent(data),
            id = "employee_account_selector_container",
            fillMaxWidth = true
        )
    }

    // Lazy variant of create()
    fun createLazy(data: EmployeeAccountSelectorData): SharedViewData {
        // isNotBlank means a query made only of spaces counts as no search; this flag picks
        // between the no-match messages and the plain empty state in the branches below.
        val hasSearchOrFilter =
            data.searchQuery.isNotBlank() || data.advancedFilters.hasFilters

        // Handle empty states - return non-lazy version for empty states
        when (data.selectedFilter) {
            // With no filter and an empty account list but no search or filter, emptyView stays
            // null and nothing is returned here, so control falls through to the lazy list, which
            // then has zero rows and shows only the chip header.
            null -> {
                // Default view - check if data is empty
                if (data.accounts.isEmpty()) {
                    // Only an empty result of a search/filter has an empty view
                    val emptyView = if (hasSearchOrFilter) {
                        emptyAccountsNoMatchView()
                    } else {
                        null
                    }
                    // The early return copies the column shape of mainContent (chips, message,
                    // weight-1f spacer) with vertical scroll and full height, so the weighted
                    // message box shares the leftover height with the bottom spacer instead of
                    // sitting inside a lazy list.
                    if (emptyView != null) {
                        // Return non-lazy version for empty states
                        return BoxViewData(
                            content = ColumnViewData(
                                id = "main_content_column",
                                spacing = 0,
                                items = listOf(
                                    filterChipsRow(data),
                                    emptyView,
                                    SpacerViewData(id = "bottom_spacer", weight = 1f)
                                ),
                                fillMaxWidth = true,
                                paddingTop = 8,
                                verticallyScroll = true,
                                fillMaxHeight = true
                            ),
                            id = "employee_account_selector_container",
                            fillMaxWidth = true
                        )
                    }
                }
            }

            // Unlike the null branch, an empty favourites list always returns here: the no-match
            // view when a search or filter is active, otherwise the "no accounts have been
            // favorited" view, so the lazy path below only ever sees a non-empty favourites list.
            AccountFilterType.FAVOURITES -> {
                if (data.favouriteAccounts.isEmpty()) {
                    val emptyView = if (hasSearchOrFilter) {
                        emptyFavouritesNoMatchView()
                    } else {
                        emptyFavouritesView()
                    }
                    // Return non-lazy version for empty states
                    return BoxViewData(
                        content = ColumnViewData(
                            id = "main_content_column",
                            spacing = 0,
                            items = listOf(
                                filterChipsRow(data),
                                emptyView,
                                SpacerViewData(id = "bottom_spacer", weight = 1f)
                            ),
                            fillMaxWidth = true,
                            paddingTop = 8,
                            verticallyScroll = true,
                            fillMaxHeight = true
                        ),
                        id = "employee_account_selector_container",
                        fillMaxWidth = true
                    )
                }
            }

            // No dedicated empty view; handled by the lazy list below
            AccountFilterType.RECENTLY_USED -> Unit
        }

        // Build rows for lazy list
        val rows = mutableListOf<RowData>()

        // Add account rows based on selected filter
        when (data.selectedFilter) {
            // This second pass runs only when no early return happened, so the list picked here is
            // non-empty except for the null filter with no accounts and no search or filter, which
            // leaves rows empty.
            null -> {
                addAccountRows(rows, "all_accounts", data.accounts)
            }

            // Row keys become "favourites_<id>", distinct from the "all_accounts_<id>" keys of the
            // default view for the same account.
            AccountFilterType.FAVOURITES -> {
                addAccountRows(rows, "favourites", data.favouriteAccounts)
            }

            // Recently used is the only list that gets a section header row; when the list is
            // empty neither header nor rows are added and the lazy list shows just the chip
            // header, with no empty message.
            AccountFilterType.RECENTLY_USED -> {
                if (data.recentlyUsedAccounts.isNotEmpty()) {
                    rows.add(
                        SectionHeaderRowData(
                            key = "recently_used_header",
                            text = localized("recently_used"),
                            style = SectionHeaderRowStyle.LIST_SECTION
                        )
                    )
                    // Account rows follow the header in list order, and the last one is built
                    // without a divider below it.
                    addAccountRows(rows, "recently_used", data.recentlyUsedAccounts)
                }
            }
        }

        // Otherwise render the rows in a lazy list
        return BoxViewData(
            content = LazyColumnViewData(
                id = "main_content_lazy_list",
                rows = rows,
                header = filterChipsRow(data),
                spacing = 0,
                fillMaxWidth = true,
                fillMaxHeight = true,
                paddingTop = 8
            ),
            id = "employee_account_selector_container",
            fillMaxWidth = true
        )
    }

    // Helper functions for extracting row generation logic
    private fun addAccountRows(
        rows: MutableList<RowData>,
        sectionId: String,
        accounts: List<EmployeeAccountData>
    ) {
        // The divider is a flag on each row rather than a separate item as in
        // addAccountsWithoutHeader. Example: three accounts give showDividerBelow true, true,
        // false; one account gives a single row with no divider; an empty list adds nothing.
        accounts.forEachIndexed { index, account ->
            val isLast = index == accounts.lastIndex
            rows.add(mapToEmployeeAccountRowData(sectionId, account, showDividerBelow = !isLast))
        }
    }

    /**
     * Maps one account to a lazy-list row; the key joins section id and account id, e.g. section
     * "favourites" and id "42" give "favourites_42", so keys stay distinct only while account ids
     * are distinct within the list.
     */
    private fun mapToEmployeeAccountRowData(
        sectionId: String,
        account: EmployeeAccountData,
        showDividerBelow: Boolean
    ): EmployeeAccountRowData {
        // navigationUrl selects the account and favouriteUrl toggles its star, both built from the
        // same id; a blank location is passed as null so the row can leave that line out, and the
        // number text is the localized "account" word followed by " #" and the number.
        return EmployeeAccountRowData(
            key = "${sectionId}_${account.id.value}",
            navigationUrl = AccountSelectorDeepLink.selectAccount(account.id.value),
            favouriteUrl = EmployeeAccountSelectorDeepLink.toggleFavourite(account.id.value),
            accountNumberText = "${localized("account")} #${account.accountNumber}",
            accountName = account.accountName,
            accountLocation = account.accountLocation.takeIf { it.isNotBlank() },
            isFavourite = account.isFavourite,
            isSelected = account.isSelected,
            showDividerBelow = showDividerBelow
        )
    }

    /**
     * Separate screen state from create and createLazy: it never reads accounts, favouriteAccounts
     * or recentlyUsedAccounts, only the chips plus either the selected account or a centered
     * search prompt.
     */
    fun createEmptyState(data: EmployeeAccountSelectorData): SharedViewData {
        // Chips always come first; the selected branch then adds two items (subheadline and
        // account row), while the other branch adds one weight-1f box that centres the search
        // illustration and texts in the remaining height, so no bottom spacer is needed.
        val items = mutableListOf<SharedViewData>()

        // Filter chips at the top
        items.add(filterChipsRow(data))

        // Special empty state when account is selected - show "Currently Selected" subheadline
        if (data.selectedAccount != null) {
            // The selected account is drawn by accountItemView with section id "selected", giving
            // it view ids distinct from the same account in any list section, while it keeps the
            // same select and favourite-toggle URLs as a normal row.
            items.add(
                TextViewData(
                    id = "currently_selected_subheadline",
                    color = SharedThemeColor.textSecondary,
                    text = localized("currently_selected"),
                    fontWeight = SharedFontWeight.Bold,
                    paddingTop = 16,
                    paddingBottom = 8,
                    paddingHorizontal = 16
                )
            )

            // Add the selected account below the subheadline
            items.add(accountItemView("selected", data.selectedAccount))
        } else {
            // Show centered empty state message
            items.add(
                BoxViewData(
                    id = "empty_illustration_box",
                    content = ColumnViewData(
                        id = "empty_illustration_column",
                        items = listOf(
                            ImageViewData(
                                id = "empty_illustration",
                                vector = SharedThemeIcon.searchLoupe,
                                width = EMPTY_STATE_ILLUSTRATION_WIDTH,
                                height = EMPTY_STATE_ILLUSTRATION_HEIGHT
                            ),
                            DashboardTextStyles.emptyTitle(
                                id = "empty_title",
                                text = localized("search_for_an_account"),
                                paddingTop = 24
                            ),
                            DashboardTextStyles.emptySubtitle(
                                id = "empty_subtitle",
                                text = localized("use_the_filters_to_start_your_search"),
                                paddingTop = 8
                            )
                        ),
                        horizontalAlignment = HorizontalAlignment.CENTER,
                        paddingHorizontal = 32
                    ),
                    contentAlignment = SharedAlignment.CENTER,
                    weight = 1f,
                    fillMaxWidth = true
                )
            )
        }

        // Container
        return BoxViewData(
            content = ColumnViewData(
                id = "empty_state_column",
                spacing = 0,
                items = items,
                paddingTop = 8,
                verticallyScroll = true,
                fillMaxHeight = true
            ),
            id = "employee_account_selector_empty",
            fillMaxWidth = true
        )
    }

    /**
     * Builds the non-lazy column: chips, then the chosen list with explicit DividerViewData items
     * between accounts, then a weight-1f spacer that takes up leftover height so short lists stay
     * at the top and weighted empty views can centre.
     */
    private fun mainContent(data: EmployeeAccountSelectorData): ColumnViewData {
        val items = mutableListOf<SharedViewData>()

        // Filter chips at the top
        items.add(filterChipsRow(data))

        // Add accounts based on selected filter
        val hasFiltersApplied =
            data.advancedFilters.hasFilters || data.searchQuery.isNotBlank()

        // Same branching as createLazy, but empty-state views are added inline instead of returned
        // early; the null filter with no accounts and no search or filter adds nothing between the
        // chips and the spacer.
        when (data.selectedFilter) {
            null -> {
                // Show all accounts (no section title)
                if (data.accounts.isNotEmpty()) {
                    // The section id "all_accounts" ends up in every child view id of each row,
                    // e.g. "account_row_all_accounts_<id>".
                    addAccountsWithoutHeader(items, "all_accounts", data.accounts)
                } else if (hasFiltersApplied) {
                    // Show "No accounts match your criteria" when search/filters result in empty results
                    items.add(emptyAccountsNoMatchView())
                }
            }
            AccountFilterType.FAVOURITES -> {
                // A non-empty favourites list wins even when filters are active; the two empty
                // messages are chosen only once the list is empty.
                if (data.favouriteAccounts.isNotEmpty()) {
                    addAccountsWithoutHeader(items, "favourites", data.favouriteAccounts)
                } else if (hasFiltersApplied) {
                    // Show "No favorites match your criteria" when filters result in empty results
                    items.add(emptyFavouritesNoMatchView())
                } else {
                    // Show "No accounts have been favorited" message centered when no filters applied
                    items.add(emptyFavouritesView())
                }
            }
            // Only recently used gets a bold header, through addAccountsSection; with an empty
            // list neither header nor rows appear and no empty message is shown.
            AccountFilterType.RECENTLY_USED -> {
                if (data.recentlyUsedAccounts.isNotEmpty()) {
                    addAccountsSection(items, "recently_used", localized("recently_used"), data.recentlyUsedAccounts)
                }
            }
        }

        // Add spacer to fill remaining space
        items.add(SpacerViewData(id = "bottom_spacer", weight = 1f))

        // Main container
        return ColumnViewData(
            id = "main_content_column",
            spacing = 0,
            items = items,
            paddingTop = 8,
            verticallyScroll = true,
            fillMaxHeight = true
        )
    }

    /**
     * Builds a menu whose anchor label names the current sort order; BY_NAME maps to
     * "sort_by_name" and RECENTLY_USED to "sort_recently_used".
     */
    private fun sortRow(sortOrder: AccountSortOrder): MenuViewData {
        // Used as an expression over the enum, this when must cover every AccountSortOrder value,
        // so a new order will not compile until it gets a label here.
        val sortText = when (sortOrder) {
            AccountSortOrder.BY_NAME -> localized("sort_by_name")
            AccountSortOrder.RECENTLY_USED -> localized("sort_recently_used")
        }

        // items hold the anchor row (sort icon plus label, both in accent colour) and content
        // holds the two option buttons, each with its own route; both the anchor row and the menu
        // itself carry the show_sort_menu route.
        return MenuViewData(
            id = "sort_menu",
            items = listOf(
                RowViewData(
                    id = "sort_row",
                    items = listOf(
                        ImageViewData(
                            id = "sort_icon",
                            vector = SharedThemeIcon.sort,
                            width = 24,
                            height = 24,
                            tint = SharedThemeColor.accent
                        ),
                        TextViewData(
                            id = "sort_text",
                            text = sortText,
                            typo = SharedThemeTypo.body,
                            color = SharedThemeColor.accent
                        )
                    ),
                    verticalAlignment = VerticalAlignment.CENTER,
                    spacing = 8,
                    url = "unitedrentals://employee/show_sort_menu",
                    paddingHorizontal = 16,
                    paddingVertical = 8
                )
            ),
            content = listOf(
                ButtonViewData(
                    id = "sort_by_name",
                    text = localized("sort_by_name"),
                    type = SharedThemeButton.text,
                    url = "unitedrentals://employee/sort_by_name"
                ),
                ButtonViewData(
                    id = "sort_recently_used",
                    text = localized("sort_recently_used"),
                    type = SharedThemeButton.text,
                    url = "unitedrentals://employee/sort_recently_used"
                )
            ),
            spacing = 8,
            verticalAlignment = VerticalAlignment.CENTER,
            url = "unitedrentals://employee/show_sort_menu",
            paddingHorizontal = 16,
            paddingVertical = 8
        )
    }

    /**
     * Shown for the FAVOURITES filter when the favourites list is empty and no search or filter is
     * active, from both mainContent and createLazy; weight 1f with centred content lets it fill
     * and centre in the leftover column height.
     */
    private fun emptyFavouritesView(): BoxViewData {
        return BoxViewData(
            id = "empty_favourites_box",
            content = ColumnViewData(
                id = "empty_favourites_column",
                items = listOf(
                    ImageViewData(
                        id = "empty_favourites_illustration",
                        vector = SharedThemeIcon.emptyFavouritesBin,
                        width = EMPTY_STATE_FAVOURITES_WIDTH,
                        height = EMPTY_STATE_FAVOURITES_HEIGHT
                    ),
                    DashboardTextStyles.emptyTitle(
                        id = "empty_favourites_title",
                        text = localized("no_accounts_have_been_favorited"),
                        paddingTop = 24
                    ),
                    DashboardTextStyles.emptySubtitle(
                        id = "empty_favourites_subtitle",
                        text = localized("add_favorites_by_selecting_the_stars"),
                        paddingTop = 8
                    )
                ),
                horizontalAlignment = HorizontalAlignment.CENTER,
                paddingHorizontal = 32
            ),
            contentAlignment = SharedAlignment.CENTER,
            weight = 1f,
            fillMaxWidth = true
        )
    }

    /**
     * Same layout and bin illustration as emptyFavouritesView but with its own ids and texts, used
     * when favourites are empty while a search or filter is active; distinct ids keep the two
     * states apart in the view tree.
     */
    private fun emptyFavouritesNoMatchView(): BoxViewData {
        return BoxViewData(
            id = "empty_favourites_no_match_box",
            content = ColumnViewData(
                id = "empty_favourites_no_match_column",
                items = listOf(
                    ImageViewData(
                        id = "empty_favourites_no_match_illustration",
                        vector = SharedThemeIcon.emptyFavouritesBin,
                        width = EMPTY_STATE_FAVOURITES_WIDTH,
                        height = EMPTY_STATE_FAVOURITES_HEIGHT
                    ),
                    DashboardTextStyles.emptyTitle(
                        id = "empty_favourites_no_match_title",
                        text = localized("no_favorites_match_your_criteria"),
                        paddingTop = 24
                    ),
                    DashboardTextStyles.emptySubtitle(
                        id = "empty_favourites_no_match_subtitle",
                        text = localized("modify_or_clear_the_filters_above"),
                        paddingTop = 8
                    )
                ),
                horizontalAlignment = HorizontalAlignment.CENTER,
                paddingHorizontal = 32
            ),
            contentAlignment = SharedAlignment.CENTER,
            weight = 1f,
            fillMaxWidth = true
        )
    }

    /**
     * Used for the null filter when the account list is empty under a search or filter; it differs
     * from the favourites no-match view in the toolbox illustration and the extra 32 top padding
     * on the column.
     */
    private fun emptyAccountsNoMatchView(): BoxViewData {
        return BoxViewData(
            id = "empty_accounts_no_match_box",
            content = ColumnViewData(
                id = "empty_accounts_no_match_column",
                items = listOf(
                    ImageViewData(
                        id = "empty_accounts_no_match_illustration",
                        vector = SharedThemeIcon.emptyAccountsToolbox,
                        width = EMPTY_STATE_TOOLBOX_WIDTH,
                        height = EMPTY_STATE_TOOLBOX_HEIGHT
                    ),
                    DashboardTextStyles.emptyTitle(
                        id = "empty_accounts_no_match_title",
                        text = localized("no_accounts_match_your_criteria"),
                        paddingTop = 24
                    ),
                    DashboardTextStyles.emptySubtitle(
                        id = "empty_accounts_no_match_subtitle",
                        text = localized("modify_or_clear_the_filters_above"),
                        paddingTop = 8
                    )
                ),
                horizontalAlignment = HorizontalAlignment.CENTER,
                paddingTop = 32,
                paddingHorizontal = 32
            ),
            contentAlignment = SharedAlignment.CENTER,
            weight = 1f,
            fillMaxWidth = true
        )
    }

    /**
     * Builds the chip header shared by every entry point: favourites toggle, vertical divider,
     * four location chips, and, once any filter is set, a Clear action placed before them.
     */
    private fun filterChipsRow(data: EmployeeAccountSelectorData): SharedViewData {
        val chipItems = mutableListOf<SharedViewData>()

        // Favourites chip toggle (outside divider)
        val favouritesSelected = data.selectedFilter == AccountFilterType.FAVOURITES
        // The favourites chip is selected exactly when selectedFilter is FAVOURITES and sends the
        // same filter_favourites route in both states.
        chipItems.add(
            filterChip(
                "filter_favourites",
                localized("favorites"),
                favouritesSelected,
                "unitedrentals://employee/filter_favourites"
            )
        )

        // Vertical divider between favourites and hierarchy filters
        chipItems.add(
            DividerViewData(
                id = "filter_divider",
                paddingStart = 4,
                paddingEnd = 4,
                isVertical = true,
                height = 24
            )
        )

        // Country, State, City, Zip as chip-style selectors on the same row
        // Sort them by hierarchy and selection state
        data class FilterDef(
            val name: String,
            val hierarchyOrder: Int,
            val isActive: Boolean,
            val chip: () -> SharedViewData
        )

        // The four location filters in fixed hierarchy order 0 to 3; country and state are active
        // when non-null and show their name, city and zipcode are active when not blank and show
        // the stored text itself. chip is a lambda, so each chip is built only when invoked once
        // in the ordered loop below.
        val filterDefs = listOf(
            FilterDef(
                name = "country",
                hierarchyOrder = 0,
                isActive = data.advancedFilters.country != null,
                chip = {
                    if (data.advancedFilters.country != null) {
                        // Active chip: tapping its body sends select_country to reopen the picker,
                        // while its trailing close icon sends clear_country.
                        selectedFilterChip(
                            "filter_country",
                            data.advancedFilters.country.name,
                            "unitedrentals://employee/select_country",
                            "unitedrentals://employee/clear_country"
                        )
                    } else {
                        // Inactive chip shows the localized placeholder label and is never marked
                        // selected.
                        filterChip(
                            "filter_country",
                            localized("country"),
                            false,
                            "unitedrentals://employee/select_country"
                        )
                    }
                }
            ),
            FilterDef(
                name = "state",
                hierarchyOrder = 1,
                isActive = data.advancedFilters.state != null,
                chip = {
                    if (data.advancedFilters.state != null) {
                        selectedFilterChip(
                            "filter_state",
                            data.advancedFilters.state.name,
                            "unitedrentals://employee/select_state",
                            "unitedrentals://employee/clear_state"
                        )
                    } else {
                        filterChip(
                            "filter_state",
                            localized("state"),
                            false,
                            "unitedrentals://employee/select_state"
                        )
                    }
                }
            ),
            FilterDef(
                name = "city",
                hierarchyOrder = 2,
                isActive = data.advancedFilters.city.isNotBlank(),
                chip = {
                    if (data.advancedFilters.city.isNotBlank()) {
                        // City and zip chips show the raw stored string, not a localized label, so
                        // the blank check and the displayed text read the same value.
                        selectedFilterChip(
                            "filter_city",
                            data.advancedFilters.city,
                            "unitedrentals://employee/select_city",
                            "unitedrentals://employee/clear_city"
                        )
                    } else {
                        filterChip(
                            "filter_city",
                            localized("city"),
                            false,
                            "unitedrentals://employee/select_city"
                        )
                    }
                }
            ),
            FilterDef(
                name = "zipcode",
                hierarchyOrder = 3,
                isActive = data.advancedFilters.zipcode.isNotBlank(),
                chip = {
                    if (data.advancedFilters.zipcode.isNotBlank()) {
                        selectedFilterChip(
                            "filter_zipcode",
                            data.advancedFilters.zipcode,
                            "unitedrentals://employee/select_zipcode",
                            "unitedrentals://employee/clear_zipcode"
                        )
                    } else {
                        filterChip(
                            "filter_zipcode",
                            localized("zip_code"),
                            false,
                            "unitedrentals://employee/select_zipcode"
                        )
                    }
                }
            )
        )

        // Sort: selected filters first (ordered by hierarchy), then non-selected filters (ordered by hierarchy)
        val selectedFilters = filterDefs
            .filter { it.isActive }
            .sortedBy { it.hierarchyOrder }

        // Both groups are sorted by hierarchy order, so location order holds within each group.
        // Example: state and zipcode set, country and city empty gives state, zipcode, country,
        // city; with none set the order is country, state, city, zipcode.
        val unselectedFilters = filterDefs
            .filter { !it.isActive }
            .sortedBy { it.hierarchyOrder }

        // Add selected filters first, then unselected ones
        (selectedFilters + unselectedFilters).forEach { item ->
            chipItems.add(item.chip())
        }

        // Horizontal scroll keeps every chip on one line however many are active; end padding 16
        // and bottom padding 8 apply in both returned layouts.
        val filterChipsRow = RowViewData(
            id = "filter_chips_row",
            items = chipItems,
            spacing = 8,
            verticalAlignment = VerticalAlignment.CENTER,
            fillMaxWidth = true,
            paddingEnd = 16,
            paddingBottom = 8,
            horizontallyScroll = true
        )

        // If no filters applied, return just the filter chips row without Clear button
        if (data.selectedFilter == null && !data.advancedFilters.hasFilters) {
            // Nothing filtered: no Clear button is shown, so the chip row takes the 16 start
            // padding itself and stops filling the width. The check reads only selectedFilter and
            // advancedFilters, so searchQuery alone never makes Clear appear. Otherwise the Clear
            // box supplies the 16 start padding and the same 8 bottom padding as the row, keeping
            // both aligned.
            return filterChipsRow.copy(
                fillMaxWidth = false,
                paddingStart = 16
            )
        }

        // Place the Clear button before the filter chips row
        return RowViewData(
            id = "filter_chips_container",
            spacing = 0,
            items = listOf(
                BoxViewData(
                    id = "clear_filters_button",
                    content = TextViewData(
                        id = "clear_filters_text",
                        text = localized("clear"),
                        typo = SharedThemeTypo.subheadline,
                        color = SharedThemeColor.accent
                    ),
                    url = "unitedrentals://employee/clear_filters",
                    paddingStart = 16,
                    paddingEnd = 8,
                    paddingBottom = 8
                ),
                filterChipsRow
            ),
            verticalAlignment = VerticalAlignment.CENTER,
            fillMaxWidth = true
        )
    }

    /**
     * Plain chip whose only action is its url; the shared filterChipColors and filterChipShape
     * give plain and selected chips the same style.
     */
    private fun filterChip(
        id: String,
        text: String,
        selected: Boolean,
        onClick: String,
    ): FilterChipViewData {
        return FilterChipViewData(
            id = id,
            text = text,
            url = onClick,
            isSelected = selected,
            colors = filterChipColors(),
            shape = filterChipShape()
        )
    }

    // Helper function to create a filter chip with a remove icon
    private fun selectedFilterChip(
        id: String,
        text: String,
        onClick: String,
        removeAction: String,
    ): FilterChipViewData {
        // Always selected; the body sends onClick while the trailing close box has its own url,
        // removeAction, so the two taps lead to different routes. Child ids derive from the chip
        // id, e.g. "filter_city" gives "filter_city_close_circle" and "filter_city_close_icon";
        // sizes come from platformDimens with the pairs 15/8 for the icon and 15/18 for the box,
        // and every corner has radius 9.
        return FilterChipViewData(
            id = id,
            text = text,
            url = onClick,
            isSelected = true,
            trailingContent = BoxViewData(
                id = "${id}_close_circle",
                content = ImageViewData(
                    id = "${id}_close_icon",
                    vector = SharedThemeIcon.close,
                    width = platformDimens(15, 8),
                    height = platformDimens(15, 8),
                    tint = SharedThemeColor.accent
                ),
                contentAlignment = SharedAlignment.CENTER,
                width = platformDimens(15, 18),
                height = platformDimens(15, 18),
                backgroundColor = SharedThemeColor.white,
                roundedCorners = RoundedCorners(9, 9, 9, 9),
                url = removeAction
            ),
            colors = filterChipColors(),
            shape = filterChipShape()
        )
    }

    /**
     * Adds a bold header, then the accounts with separate divider items, and is called only for
     * recently used in mainContent. Example: three accounts give six items: header, account 0,
     * recently_used_divider_0, account 1, recently_used_divider_1, account 2; each divider id
     * carries the index of the account above it.
     */
    private fun addAccountsSection(
        items: MutableList<SharedViewData>,
        sectionId: String,
        title: String,
        accounts: List<EmployeeAccountData>
    ) {
        items.add(
            TextViewData(
                id = "${sectionId}_header",
                color = SharedThemeColor.textPrimary,
                text = title,
                fontWeight = SharedFontWeight.Bold,
                paddingTop = 16,
                paddingBottom = 8,
                paddingHorizontal = 16
            )
        )

        // The header is added before this loop, so an empty list would still get it; the caller
        // passes only non-empty lists.
        accounts.forEachIndexed { index, account ->
            items.add(accountItemView(sectionId, account))

            // Divider between list items (not after the last item)
            if (index < accounts.lastIndex) {
                items.add(
                    DividerViewData(
                        id = "${sectionId}_divider_$index",
                        paddingStart = 16,
                        paddingEnd = 16
                    )
                )
            }
        }
    }

    /**
     * Same as addAccountsSection without the header; two favourites give account 0,
     * "favourites_divider_0", account 1, and an empty list adds nothing.
     */
    private fun addAccountsWithoutHeader(
        items: MutableList<SharedViewData>,
        sectionId: String,
        accounts: List<EmployeeAccountData>
    ) {
        accounts.forEachIndexed { index, account ->
            items.add(accountItemView(sectionId, account))

            // Divider between list items (not after the last item)
            if (index < accounts.lastIndex) {
                items.add(
                    DividerViewData(
                        id = "${sectionId}_divider_$index",
                        paddingStart = 16,
                        paddingEnd = 16
                    )
                )
            }
        }
    }

    /**
     * Builds one tappable account row: stacked texts on the left, a spacer, then the icons on the
     * right. Every child id embeds section id and account id, so the same account in two sections,
     * such as "selected" and "all_accounts", gets different ids.
     */
    private fun accountItemView(
        sectionId: String,
        account: EmployeeAccountData
    ): RowViewData {
        // Always ends up with exactly three children: info box, spacer and icons row.
        val rowChildren = mutableListOf<SharedViewData>()

        // Left side: Account info (stacked vertically)
        rowChildren.add(
            BoxViewData(
                id = "account_content_box_${sectionId}_${account.id.value}",
                content = ColumnViewData(
                    id = "account_content_column_${sectionId}_${account.id.value}",
                    items = listOf(
                        TextViewData(
                            id = "account_number_${sectionId}_${account.id.value}",
                            color = SharedThemeColor.textSecondary,
                            text = "${localized("account")} #${account.accountNumber}",
                            typo = SharedThemeTypo.caption1
                        ),
                        TextViewData(
                            id = "account_name_${sectionId}_${account.id.value}",
                            color = SharedThemeColor.textPrimary,
                            text = account.accountName,
                            typo = SharedThemeTypo.body,
                            fontWeight = SharedFontWeight.SemiBold
                        )
                    ) + if (account.accountLocation.isNotBlank()) {
                        // The location line is appended only when not blank, so the info column
                        // holds two or three texts with spacing 2.
                        listOf(
                            TextViewData(
                                id = "account_location_${sectionId}_${account.id.value}",
                                color = SharedThemeColor.textSecondary,
                                text = account.accountLocation,
                                typo = SharedThemeTypo.footnote
                            )
                        )
                    } else emptyList(),
                    spacing = 2
                ),
                paddingStart = 16,
                paddingVertical = 12
            )
        )

        // Spacer to push content to the left
        rowChildren.add(SpacerViewData(id = "account_spacer_${sectionId}_${account.id.value}"))

        // Right side: Favourite icon and Selected icon
        val selectorDimens = PlatformDimens.EmployeeAccountSelector

        // Favourite icon
        val favouriteBox = BoxViewData(
            id = "favourite_box_${sectionId}_${account.id.value}",
            content = ImageViewData(
                id = "favourite_icon_${sectionId}_${account.id.value}",
                vector = if (account.isFavourite) SharedThemeIcon.starFilled else SharedThemeIcon.starOutline,
                width = selectorDimens.favouriteIconWidth,
                height = selectorDimens.favouriteIconHeight,
                tint = if (account.isFavourite) SharedThemeColor.accent else SharedThemeColor.blueGray
            ),
            url = EmployeeAccountSelectorDeepLink.toggleFavourite(account.id.value)
        )

        // Selected icon - only show if account.isSelected is true (no space if not selected)
        val selectedIcon = if (account.isSelected) {
            // Checkmark appears only for the selected account; otherwise it is null and no
            // placeholder takes its space.
            ImageViewData(
                id = "selected_icon_${sectionId}_${account.id.value}",
                vector = SharedThemeIcon.checkmark,
                width = selectorDimens.checkmarkIconWidth,
                height = selectorDimens.checkmarkIconHeight,
                tint = SharedThemeColor.accent
            )
        } else {
            null
        }

        // Icons row - only contains icons that exist, ordered per platform
        val orderedIconChildren = if (PlatformDimens.EmployeeAccountSelector.checkmarkFirst) {
            // With checkmarkFirst the checkmark comes before the star, otherwise after it; an
            // unselected account yields only the star either way, so the row has one or two icons.
            buildList<SharedViewData> {
                selectedIcon?.let { add(it) }
                add(favouriteBox)
            }
        } else {
            buildList<SharedViewData> {
                add(favouriteBox)
                selectedIcon?.let { add(it) }
            }
        }

        // The favourite box carries its own toggle-favourite url nested inside a row whose url
        // selects the account, so a star tap and a row tap send different deep links; icons are
        // spaced 12 with end padding 16.
        rowChildren.add(
            RowViewData(
                id = "icons_row_${sectionId}_${account.id.value}",
                items = orderedIconChildren,
                spacing = 12,
                verticalAlignment = VerticalAlignment.CENTER,
                paddingEnd = 16
            )
        )

        // SPACE_BETWEEN keeps the info box at the left edge and the icons at the right; a selected
        // account gets the lightBlue background and others none, and the row url selects the
        // account.
        return RowViewData(
            id = "account_row_${sectionId}_${account.id.value}",
            items = rowChildren,
            verticalAlignment = VerticalAlignment.CENTER,
            spacing = 0,
            horizontalArrangement = HorizontalArrangement.SPACE_BETWEEN,
            fillMaxWidth = true,
            backgroundColor = if (account.isSelected) {
                SharedThemeColor.lightBlue
            } else {
                null
            },
            url = AccountSelectorDeepLink.selectAccount(account.id.value)
        )
    }

    /**
     * Illustration sizes are passed as width and height to the empty-state images; favourites and
     * toolbox share the width 311 but differ in height.
     */
    companion object {
        /** Empty state illustration size for favourites / favourites without match. */
        private const val EMPTY_STATE_FAVOURITES_WIDTH = 311
        private const val EMPTY_STATE_FAVOURITES_HEIGHT = 197

        /** Empty state illustration size for the initial search state. */
        private const val EMPTY_STATE_ILLUSTRATION_WIDTH = 296
        private const val EMPTY_STATE_ILLUSTRATION_HEIGHT = 247

        /** Empty state illustration size for accounts without match (toolbox). */
        private const val EMPTY_STATE_TOOLBOX_WIDTH = 311
        private const val EMPTY_STATE_TOOLBOX_HEIGHT = 258

        // Section identifiers
        private const val SECTION_ALL_ACCOUNTS = "all_accounts"
        private const val SECTION_FAVOURITES = "favourites"
        private const val SECTION_RECENTLY_USED = "recently_used"
    }
}
