/*
 * Builds declarative view-data trees for an invoices screen: the list with an Open/Closed
 * segmented control, a controls row, applied filter chips and lazy invoice rows, plus loading,
 * empty, no-permission, no-account and error layouts. Public builders assemble each state from
 * shared private pieces, so ids, paddings and the header look the same across states. Invoices
 * become rows through the injected row mapper, and Open-tab rows then pass through applySelection
 * to gain checkbox, selected and disabled flags. User actions are mostly URL strings on buttons
 * and boxes; only the error retry button takes a callback. The class keeps no mutable fields of
 * its own, so every call returns a new tree built from its arguments, region checks and the tablet
 * check.
 */
package com.elterel.unitedrentals.urshared.ui.invoices

import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.presentation.DeviceFormFactorProvider
import com.elterel.unitedrentals.urshared.app.presentation.PlatformDimens
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedElevation
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedFontWeight
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeButton
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeIcon
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeTypo
import com.elterel.unitedrentals.urshared.app.presentation.translation.BaseLocalizedViewData
import com.elterel.unitedrentals.urshared.app.presentation.translation.Markdown
import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.BoxViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ButtonViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.CardViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ColumnViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.FilterChipViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.filterChipColors
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.filterChipShape
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ImageViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.LazyColumnViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.LottieAsset
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.LottieViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RepeatingViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RoundedCorners
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SectionHeaderRowData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SectionHeaderRowStyle
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SegmentItem
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SegmentedControlViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ShimmerBackgroundLineViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ShimmerConfigViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SpacerViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.HorizontalAlignment
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.HorizontalArrangement
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.SharedAlignment
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.VerticalAlignment
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.VerticalArrangement
import com.elterel.unitedrentals.urshared.app.utils.extension.capitalizeFirst
import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.DashboardTextStyles

/**
 * Factory for creating [SharedViewData] for the Invoices list.
 * This factory extends [BaseLocalizedViewData] to ensure consistent text translation.
 */
class InvoicesListViewDataFactory(
    private val invoiceRowDataMapper: InvoiceRowDataMapper,
    private val regionConfigurationManager: RegionConfigurationManager,
    private val formFactorProvider: DeviceFormFactorProvider,
    sharedTextProvider: SharedTextProvider
) : BaseLocalizedViewData(sharedTextProvider) {

    /**
     * Wraps the segmented control in a full-width box with 8 bottom padding and no horizontal
     * padding. The list header and the loading state both call it, so the tab control looks the
     * same in each. selectedTab goes through unchanged and becomes the control's selectedIndex.
     */
    private fun createHeaderWithSegments(selectedTab: Int): SharedViewData {
        return BoxViewData(
            content = createSegmentedControl(selectedTab),
            id = "segmented_control_wrapper",
            fillMaxWidth = true,
            paddingBottom = 8,
            paddingHorizontal = 0
        )
    }

    /**
     * Creates a simple declarative ViewData structure for our component.
     * This provides all visual hierarchy and styling information.
     *
     * @param openInvoices List of open invoices to display when on the Open tab.
     * @param closedInvoices List of closed invoices to display when on the Closed tab.
     * @param selectedTab Currently selected tab index (0 = Open, 1 = Closed).
     * @param appliedChips Applied filter chips to display beneath header.
     */
    fun createLazy(
        openInvoices: List<Invoice>,
        closedInvoices: List<Invoice>,
        selectedTab: Int = TAB_OPEN,
        appliedChips: List<AppliedFilterChipData> = emptyList(),
        selectionState: InvoiceSelectionState = InvoiceSelectionState()
    ): SharedViewData {
        // Any value other than TAB_OPEN counts as the Closed tab. For example, 1 and 7 both select
        // the closed rows and the Closed-tab controls.
        val isOpenTab = selectedTab == TAB_OPEN

        // Only one of the two invoice lists is used for a given tab. Open invoices are ignored on
        // the Closed tab and closed invoices are ignored on the Open tab.
        val rows = buildRows(
            openInvoices = openInvoices,
            closedInvoices = closedInvoices,
            isOpenTab = isOpenTab,
            selectionState = selectionState
        )
        // showControls is always true here, so the list header gets the controls row and any chip
        // row, never the shimmer placeholder.
        val header = buildLazyHeader(
            showControls = true,
            selectedTab = selectedTab,
            appliedChips = appliedChips,
            isOpenTab = isOpenTab,
            isSelectionModeEnabled = selectionState.isEnabled
        )

        // The header and rows are handed to one builder, which places the header above the lazy
        // list rather than inside it.
        return buildLazyColumnViewData(
            header = header,
            rows = rows
        )
    }

    /**
     * Builds the Open-tab list with selection visuals applied.
     * Returns null for the Closed tab or when there are no open invoices.
     */
    fun createLazyWithSelectionOverlay(
        selectedTab: Int,
        appliedChips: List<AppliedFilterChipData>,
        selectionState: InvoiceSelectionState,
        openInvoices: List<Invoice>
    ): SharedViewData? {
        // Only the Open tab supports the selection overlay. For any other tab the method returns
        // null, and the caller must handle that case.
        if (selectedTab != TAB_OPEN) {
            return null
        }
        // An empty open list also returns null instead of a tree with no rows.
        if (openInvoices.isEmpty()) {
            return null
        }

        // The second mapper argument is true for every row except the last. With three invoices,
        // indices 0 and 1 pass true and index 2 passes false. This is the same rule buildRows
        // uses, so these rows match the Open rows from createLazy.
        val lastIndex = openInvoices.lastIndex
        val baseRows = openInvoices.mapIndexed { index, invoice ->
            invoiceRowDataMapper.mapToInvoiceRowData(invoice, index != lastIndex, true)
        }
        // applySelection copies each row. showCheckbox follows selectionState.isEnabled and
        // isSelected is looked up by row key. isDisabled is an OR, so a row the mapper already
        // disabled stays disabled even when the selection state does not disable its key.
        val rows = applySelection(selectionState, baseRows)

        // The header is built with TAB_OPEN and isOpenTab set to true, because the early return
        // guarantees we are on the Open tab.
        return buildLazyColumnViewData(
            header = buildLazyHeader(
                showControls = true,
                selectedTab = TAB_OPEN,
                appliedChips = appliedChips,
                isOpenTab = true,
                isSelectionModeEnabled = selectionState.isEnabled
            ),
            rows = rows
        )
    }

    /**
     * Shared finalization step that merges selection decisions on top of a base Open-tab row list.
     */
    fun applySelection(
        selectionState: InvoiceSelectionState,
        baseRows: List<InvoiceRowData>
    ): List<InvoiceRowData> = baseRows.map { row ->
        row.copy(
            showCheckbox = selectionState.isEnabled,
            isSelected = selectionState.isSelected(row.key),
            isDisabled = row.isDisabled || selectionState.isDisabled(row.key)
        )
    }

    /**
     * Builds the full row list for either Open or Closed tab.
     * Selection state is applied to the Open-tab rows.
     */
    private fun buildRows(
        openInvoices: List<Invoice>,
        closedInvoices: List<Invoice>,
        isOpenTab: Boolean,
        selectionState: InvoiceSelectionState
    ): List<RowData> {
        // The Open tab is the only one whose rows get selection flags.
        if (isOpenTab) {
            // lastIndex is -1 for an empty list, so no index equals it and the mapIndexed below
            // produces an empty list.
            val lastIndex = openInvoices.lastIndex
            // The row mapper receives false only for the final invoice, the same as in
            // createLazyWithSelectionOverlay.
            val baseRows = openInvoices.mapIndexed { index, invoice ->
                invoiceRowDataMapper.mapToInvoiceRowData(invoice, index != lastIndex, true)
            }
            // The InvoiceRowData rows with selection merged in are returned directly as RowData.
            return applySelection(selectionState, baseRows)
        }

        // Closed rows skip selection entirely and pass true for both mapper flags, including the
        // last row. A localized section-header row is then appended as a footer. Because of that
        // footer, an empty closed list still yields one row, the footer itself.
        return closedInvoices.map { invoice ->
            invoiceRowDataMapper.mapToInvoiceRowData(invoice, true, true)
        } + SectionHeaderRowData(
            key = "only_12_months_visible_info",
            text = localized("invoice_list_closed_invoices_view_limit"),
            style = SectionHeaderRowStyle.ADDITIONAL_DATA
        )
    }

    /**
     * Builds lazy list header with segmented control and optional controls row + applied filters.
     */
    @Suppress("LongParameterList")
    private fun buildLazyHeader(
        showControls: Boolean,
        selectedTab: Int,
        appliedChips: List<AppliedFilterChipData>,
        isOpenTab: Boolean,
        isSelectionModeEnabled: Boolean,
        noShimmer: Boolean = false
    ): ColumnViewData {
        // The segmented control always comes first in the header, whatever state is being built.
        val headerItems = mutableListOf<SharedViewData>(createHeaderWithSegments(selectedTab))
        // With controls on, the header adds the action row and possibly the chip row. With
        // controls off, it adds either a shimmer row or nothing.
        if (showControls) {
            // Chips are hidden only while selection mode is on and the Open tab is showing. On the
            // Closed tab, the selection flag does not hide them.
            val shouldHideAppliedFilters = isSelectionModeEnabled && isOpenTab
            // The controls row receives the chip count so the filter icon can show a badge.
            headerItems.add(
                element = controlsRowView(
                    isOpenTab = isOpenTab,
                    isSelectionMode = isSelectionModeEnabled,
                    appliedFilersCount = appliedChips.size
                )
            )
            // appliedFiltersRow returns null when there are no chips, and then no wrapper is
            // added. When chips exist, the wrapper is always added and its animatedVisibility is
            // set to false during Open-tab selection, instead of the wrapper being removed.
            appliedFiltersRow(appliedChips)?.let {
                headerItems.add(
                    element = BoxViewData(
                        content = it,
                        id = "applied_filters_row_container",
                        fillMaxWidth = true,
                        animatedVisibility = !shouldHideAppliedFilters
                    )
                )
            }
        } else if (!noShimmer) {
            // The shimmer row appears only when controls are off and noShimmer is false.
            // createEmpty with isFiltered false reaches this branch. createErrorState passes
            // noShimmer true, which leaves only the segmented control.
            headerItems.add(buildHeaderShimmer())
        }
        // The header column spaces its items by 8 and fills the width.
        return ColumnViewData(
            items = headerItems,
            id = "invoices_list_header",
            spacing = 8,
            fillMaxWidth = true
        )
    }

    /**
     * Builds the complete [ColumnViewData] with header and list content.
     *
     * @param header [ColumnViewData] containing the segmented control and controls/filters rows.
     * @param rows List of [RowData] presented in the main lazy list.
     */
    private fun buildLazyColumnViewData(
        header: ColumnViewData,
        rows: List<RowData>
    ): ColumnViewData {
        // header is null here because the caller's header is placed as a sibling above this lazy
        // list in the outer column. The 100 bottom padding adds room after the final row.
        val lazySection = LazyColumnViewData(
            rows = rows,
            header = null,
            spacing = 0,
            id = "invoices_list_lazy",
            paddingTop = 0,
            paddingBottom = 100,
            fillMaxWidth = true,
            fillMaxHeight = true
        )

        // The outer column has vertical scrolling off and leaves the list to the lazy section
        // inside it. It is marked refreshable and animated, like the other full-screen states.
        return ColumnViewData(
            items = listOf<SharedViewData>(header, lazySection),
            id = "invoices_list_main",
            spacing = 0,
            fillMaxWidth = true,
            paddingTop = 0,
            verticallyScroll = false,
            isRefreshable = true,
            animatedVisibility = true
        )
    }

    /**
     * Creates a segmented control for Open/Closed tab selection.
     *
     * @param selectedTab Index of currently selected tab (0 = Open, 1 = Closed).
     * @return Segmented control view data with title-cased labels.
     */
    private fun createSegmentedControl(selectedTab: Int): SegmentedControlViewData {
        // titleCased lowercases the whole translation and then title-cases its first character. A
        // translation such as "OPEN ITEMS" becomes "Open items".
        val openTabTitle = localized("open").titleCased()
        val closedTabTitle = localized("closed").titleCased()
        // Both segments have weight 1, so they share the width equally. Each segment carries its
        // own tab URL. selectedIndex is passed through without range checks.
        return SegmentedControlViewData(
            segments = listOf(
                SegmentItem(id = "open_tab", weight = 1f, title = openTabTitle, url = "unitedrentals://invoices/open"),
                SegmentItem(id = "closed_tab", weight = 1f, title = closedTabTitle, url = "unitedrentals://invoices/closed")
            ),
            selectedIndex = selectedTab,
            id = "invoices_tab_control"
        )
    }

    /**
     * Renders top controls row containing multiple selection action, sort and filter controls.
     */
    @Suppress("LongMethod")
    private fun controlsRowView(
        isOpenTab: Boolean,
        isSelectionMode: Boolean,
        appliedFilersCount: Int
    ): SharedViewData {
        // Items are added in display order: an optional text button, a spacer, then the sort and
        // filter icons when they apply.
        val controlItems = mutableListOf<SharedViewData>()
        // Open-tab selection mode replaces every other control with a Cancel button followed by a
        // spacer. Sort and filter are not offered while selecting.
        if (isSelectionMode && isOpenTab) {
            controlItems.add(
                element = ButtonViewData(
                    id = "invoices_cancel_selection_button",
                    text = localized("cancel"),
                    type = SharedThemeButton.text,
                    textTypo = SharedThemeTypo.body,
                    fontWeight = SharedFontWeight.Normal,
                    allCaps = false,
                    url = "unitedrentals://invoices/exit_selection",
                    paddingHorizontal = PlatformDimens.InvoicesList.buttonHorizontalPadding
                )
            )
            // In selection mode, this spacer is the last item, after Cancel.
            controlItems.add(SpacerViewData(id = "invoices_controls_spacer"))
        } else {
            // The select-multiple button exists only on the Open tab. On the Closed tab, the row
            // starts with the spacer, followed by sort and filter.
            if (isOpenTab) {
                controlItems.add(
                    element = ButtonViewData(
                        id = "invoices_select_multiple_button",
                        text = localized("select_multiple"),
                        type = SharedThemeButton.text,
                        textTypo = SharedThemeTypo.body,
                        fontWeight = SharedFontWeight.Normal,
                        allCaps = false,
                        url = "unitedrentals://invoices/select_multiple",
                        paddingHorizontal = PlatformDimens.InvoicesList.buttonHorizontalPadding
                    )
                )
            }
            // Added in both tabs' non-selection branch, ahead of the sort and filter icons.
            controlItems.add(SpacerViewData(id = "invoices_controls_spacer"))

            // The sort action is a box around a 22 by 22 accent icon with 12 end padding. Its URL
            // sits on the box, not on the image.
            controlItems.add(
                element = BoxViewData(
                    content = ImageViewData(
                        id = "invoices_sort_button_icon",
                        vector = SharedThemeIcon.sortAlternative,
                        tint = SharedThemeColor.accent,
                        width = 22,
                        height = 22
                    ),
                    id = "invoices_sort_button",
                    paddingEnd = 12,
                    url = "unitedrentals://invoices/sort"
                )
            )

            // The filter control is built separately because its content depends on how many
            // filters are applied.
            controlItems.add(element = filterIcon(appliedFilersCount))
        }

        // The row centers its items vertically, spaces them by 8 and adds 16 end padding. It does
        // not scroll horizontally.
        return RowViewData(
            items = controlItems,
            id = "controls_row",
            spacing = 8,
            verticalAlignment = VerticalAlignment.CENTER,
            paddingEnd = 16,
            paddingBottom = 8,
            horizontallyScroll = false
        )
    }

    /**
     * Builds a 32 by 32 filter button. When filters are applied, a count badge is layered onto the
     * icon.
     */
    private fun filterIcon(appliedFilersCount: Int): SharedViewData {
        // The 24 by 24 icon is centered in a 32 by 32 box, which matches the size of the outer tap
        // box.
        val filterButtonIcon = BoxViewData(
            content = ImageViewData(
                id = "invoices_filter_button_icon",
                vector = SharedThemeIcon.filter,
                tint = SharedThemeColor.accent,
                width = 24,
                height = 24
            ),
            id = "invoices_filter_button_icon_container",
            contentAlignment = SharedAlignment.CENTER,
            width = 32,
            height = 32
        )
        // Only a positive count shows the badge. Zero, or any negative value, leaves the plain
        // icon.
        val filterButtonWithBadge = appliedFilersCount > 0

        val filterContent = if (filterButtonWithBadge) {
            // The badge text is the count as plain digits, so 3 shows as "3". It is drawn in
            // caption type on a 16 by 16 red box with radius 8, which makes it round.
            val filterButtonCountBadge = BoxViewData(
                content = TextViewData(
                    text = "$appliedFilersCount",
                    id = "invoices_filter_button_icon_badge_text",
                    typo = SharedThemeTypo.caption1,
                    color = SharedThemeColor.white
                ),
                id = "invoices_filter_button_icon_badge",
                contentAlignment = SharedAlignment.CENTER,
                height = 16,
                width = 16,
                backgroundColor = SharedThemeColor.red,
                roundedCorners = circle(radius = 8)
            )

            // The icon box is 32 wide and the spacing is -16, so the 16-wide badge laid out after
            // it spans x 16 to 32. That is the icon's right half, aligned to the top.
            RowViewData(
                items = listOf(
                    filterButtonIcon,
                    filterButtonCountBadge
                ),
                id = "invoices_filter_button_badge_row",
                spacing = -16,
                verticalAlignment = VerticalAlignment.TOP
            )
        } else {
            // Without a badge, the icon box is used on its own as the content.
            filterButtonIcon
        }

        // The show-filters URL sits on this outer 32 by 32 box, not on the icon or the badge
        // inside it.
        return BoxViewData(
            content = filterContent,
            id = "invoices_filter_button_box",
            url = "unitedrentals://invoices/show_filters",
            width = 32,
            height = 32
        )
    }

    /**
     * Gives all four corners the same radius. A radius of half the side, such as 8 on the 16-wide
     * badge, yields a circle.
     */
    private fun circle(radius: Int) = RoundedCorners(
        topStart = radius,
        topEnd = radius,
        bottomEnd = radius,
        bottomStart = radius
    )

    /**
     * Builds the header row with a clear action and the applied filter chips.
     * Returns null if no filters are applied.
     */
    private fun appliedFiltersRow(
        appliedChips: List<AppliedFilterChipData>
    ): SharedViewData? {
        // An empty chip list produces no row at all, and buildLazyHeader then adds no container.
        val isEmpty = appliedChips.isEmpty()
        if (isEmpty) {
            return null
        }

        // Collects the chip views in input order, then one trailing spacer.
        val selectedChips = mutableListOf<SharedViewData>()
        // The Clear button sits in the outer row, so it stays outside the chips that scroll
        // horizontally.
        val clearAllButton = ButtonViewData(
            id = "applied_filters_clear_all",
            text = localized("clear"),
            type = SharedThemeButton.text,
            textTypo = SharedThemeTypo.caption1,
            fontWeight = SharedFontWeight.Normal,
            allCaps = false,
            url = "unitedrentals://invoices/clear_filters",
            paddingHorizontal = PlatformDimens.InvoicesList.buttonHorizontalPadding
        )
        // Each chip maps to one FilterChipViewData, keeping the order of appliedChips.
        appliedChips.map { chip -> selectedFilterChip(chip) }.also {
            selectedChips.addAll(it)
        }
        // A fixed 16-wide spacer with no weight leaves a gap after the last chip at the end of the
        // scroll.
        selectedChips.add(SpacerViewData(id = "applied_filters_trailing_space", weight = null, width = 16))
        // Only the inner chip row scrolls horizontally; the outer row holding Clear does not. Both
        // rows center their items vertically with spacing 8.
        val appliedChipsRow = RowViewData(
            items = listOf<SharedViewData>(
                clearAllButton,
                RowViewData(
                    items = selectedChips,
                    id = "applied_filters_row_list",
                    spacing = 8,
                    verticalAlignment = VerticalAlignment.CENTER,
                    horizontallyScroll = true
                )
            ),
            id = "applied_filters_row",
            paddingBottom = 8,
            spacing = 8,
            verticalAlignment = VerticalAlignment.CENTER,
            horizontallyScroll = false
        )

        // The returned row is wrapped by buildLazyHeader in a full-width box whose visibility
        // depends on selection mode.
        return appliedChipsRow
    }

    /**
     * Ids are derived from the chip id. A chip with id "status" gets "applied_filter_status", and
     * its close box gets "applied_filter_status_close_circle".
     */
    private fun selectedFilterChip(chip: AppliedFilterChipData): FilterChipViewData {
        val elementId = "applied_filter_${chip.id}"
        val elementText = chip.text
        // The chip body carries openUrl, while the close icon carries removeUrl. Tapping the chip
        // and tapping its close icon are therefore separate actions.
        val elementUrl = chip.openUrl

        val iconContainerId = "${elementId}_close_circle"
        val iconSemantics = chip.removeUrl
        // A radius of 9 on the 18 by 18 box below makes the close background a full circle.
        val iconCornerRadius = RoundedCorners(9, 9, 9, 9)
        // An 8 by 8 accent close icon is centered on an 18 by 18 white circle, and the box carries
        // the remove URL.
        val closeIcon = BoxViewData(
            id = iconContainerId,
            content = ImageViewData(
                id = "${elementId}_close_icon",
                vector = SharedThemeIcon.close,
                tint = SharedThemeColor.accent,
                width = 8,
                height = 8
            ),
            width = 18,
            height = 18,
            contentAlignment = SharedAlignment.CENTER,
            backgroundColor = SharedThemeColor.white,
            roundedCorners = iconCornerRadius,
            url = iconSemantics
        )

        // isSelected is always true, because every chip built here stands for a filter that is
        // already applied.
        return FilterChipViewData(
            id = elementId,
            text = elementText,
            url = elementUrl,
            isSelected = true,
            trailingContent = closeIcon,
            colors = filterChipColors(),
            shape = filterChipShape()
        )
    }

    /**
     * Builds the loading-state layout shown while invoices are not yet available.
     */
    fun createLoading(selectedTab: Int, withHeader: Boolean): SharedViewData {
        // The first entry is an animated placeholder background with padding. The second is a
        // full-size centered box holding the loading animation over alternating loading texts.
        val loadingStack = listOf<SharedViewData>(
            emptyStateListBackground(isPatternAnimated = true, withPadding = true),
            BoxViewData(
                content = ColumnViewData(
                    id = "invoices-list-loading-column",
                    horizontalAlignment = HorizontalAlignment.CENTER,
                    items = listOf<SharedViewData>(
                        LottieViewData(
                            id = "invoices-list-loading-lottie",
                            asset = LottieAsset.SKID_STEER_COMBO
                        ),
                        DashboardTextStyles.loadingAnimatedText(
                            id = "invoices-list-loading-text",
                            items = listOf(
                                localized("loading_invoices_1"),
                                localized("loading_invoices_2")
                            )
                        )
                    )
                ),
                id = "invoices-list-loading-content-wrapper",
                contentAlignment = SharedAlignment.CENTER,
                fillMaxSize = true
            )
        )

        // Both stack entries go into one box's items list, which fills the available size and
        // centers its content.
        val loadingBox = BoxViewData(
            id = "invoices-list-loading",
            contentAlignment = SharedAlignment.CENTER,
            fillMaxSize = true,
            items = loadingStack
        )

        // With withHeader, only the segmented control is shown above the loading box. There is no
        // controls row or shimmer.
        val loadingViews = mutableListOf<SharedViewData>()
        if (withHeader) {
            loadingViews.add(createHeaderWithSegments(selectedTab))
        }
        // The loading box is always the last item, whether or not a header is present.
        loadingViews.add(loadingBox)

        // Uses the same outer column settings as the list state (refreshable, animated, no
        // vertical scroll), so switching between these states keeps that structure.
        return ColumnViewData(
            id = "invoices_loading_state_column",
            items = loadingViews,
            spacing = 0,
            fillMaxWidth = true,
            paddingTop = 0,
            verticallyScroll = false,
            isRefreshable = true,
            animatedVisibility = true
        )
    }

    /**
     * Builds the complete empty state with the list header and the empty content.
     */
    fun createEmpty(
        selectedTab: Int,
        isFiltered: Boolean,
        appliedChips: List<AppliedFilterChipData>,
        isSelectionModeEnabled: Boolean
    ): SharedViewData {
        // As in createLazy, any tab index other than TAB_OPEN selects the Closed wording.
        val isOpenTab = selectedTab == TAB_OPEN

        // Empty-state body directly mirrors list-state structure, but replaces rows with "no invoices".
        return ColumnViewData(
            id = "invoices_empty_state_column",
            items = listOf(
                buildLazyHeader(
                    showControls = isFiltered,
                    selectedTab = selectedTab,
                    appliedChips = appliedChips,
                    isOpenTab = isOpenTab,
                    isSelectionModeEnabled = isSelectionModeEnabled
                ),
                buildEmptyContent(isOpen = isOpenTab, isFiltered = isFiltered)
            ),
            spacing = 0,
            fillMaxWidth = true,
            paddingTop = 0,
            verticallyScroll = false,
            isRefreshable = true,
            animatedVisibility = true
        )
    }

    /**
     * Creates the empty content box with Lottie animation, message, and action buttons.
     */
    private fun buildEmptyContent(isOpen: Boolean, isFiltered: Boolean): SharedViewData {
        // Two flags pick one of four title keys. For example, the Closed tab with filters applied
        // uses the closed "found" title.
        val titleKey = when {
            isOpen && isFiltered -> "invoices_no_open_invoices_found_title"
            isOpen -> "invoices_no_open_invoices_title"
            isFiltered -> "invoices_no_closed_invoices_found_title"
            else -> "invoices_no_closed_invoices_title"
        }

        // Follows the same four-way choice as the title, so the title and message always describe
        // the same case.
        val messageKey = when {
            isOpen && isFiltered -> "invoices_no_open_invoices_filtered"
            isOpen -> "invoices_no_open_invoices_message"
            isFiltered -> "invoices_no_closed_invoices_filtered"
            else -> "invoices_no_closed_invoices_message"
        }

        // The empty animation is 200 square on tablets and 160 on other devices.
        val animationSize = if (formFactorProvider.isTablet()) 200 else 160
        val emptyAnimation = LottieViewData(
            id = "invoices-empty-animation",
            asset = LottieAsset.EMPTY_INBOX,
            width = animationSize,
            height = animationSize
        )

        // The title sits 24 below the animation, and the message sits 8 below the title.
        val titleText = DashboardTextStyles.emptyTitle(
            id = "invoices-empty-title",
            text = localized(titleKey),
            paddingTop = 24
        )
        val messageText = DashboardTextStyles.emptySubtitle(
            id = "invoices-empty-body",
            text = localized(messageKey),
            paddingTop = 8
        )

        // The button column has 24 top padding when filtered (one Clear all button) and 20
        // otherwise (two buttons).
        val contentTopPadding = if (isFiltered) 24 else 20

        // Filtered states offer Clear all, while unfiltered states offer switch-account and
        // refresh.
        val buttonLinks = emptyStateButtons(
            isFiltered = isFiltered
        )

        // Vertical order is animation, title, message, then the centered button column.
        val centeredUiWithButtons = mutableListOf<SharedViewData>(
            emptyAnimation,
            titleText,
            messageText,
            ColumnViewData(
                items = buttonLinks,
                id = "invoices-empty-buttons",
                horizontalAlignment = HorizontalAlignment.CENTER,
                paddingTop = contentTopPadding,
                spacing = 8
            )
        )

        // Items are added in order: the optional placeholder background, an empty scrollable
        // column, then the centered message box.
        val scrollablePlaceholder = mutableListOf<SharedViewData>()
        // The non-animated placeholder rows appear only when no filter is applied. A filtered
        // empty state shows the message over no background.
        if (isFiltered.not()) {
            scrollablePlaceholder.add(
                emptyStateListBackground(
                    isPatternAnimated = false,
                    withPadding = false
                )
            )
        }
        // This column has no items. It only adds a full-size area with vertical scrolling turned
        // on and 16 horizontal padding.
        scrollablePlaceholder.add(
            ColumnViewData(
                id = "invoices-empty-pull-refresh-column",
                items = emptyList(),
                fillMaxWidth = true,
                fillMaxHeight = true,
                paddingHorizontal = 16,
                verticallyScroll = true
            )
        )

        // Centers the animation, texts and buttons horizontally inside a single column.
        val centeredUiContent = ColumnViewData(
            id = "invoices-empty-column",
            horizontalAlignment = HorizontalAlignment.CENTER,
            items = centeredUiWithButtons
        )

        // The message box fills the size and centers the column, with 16 horizontal padding.
        scrollablePlaceholder.add(
            BoxViewData(
                content = centeredUiContent,
                id = "invoices-empty-wrapper",
                contentAlignment = SharedAlignment.CENTER,
                fillMaxSize = true,
                paddingHorizontal = 16
            )
        )

        // The outer box aligns its items top-start, fills the size and adds 16 horizontal padding
        // around all of them.
        return BoxViewData(
            id = "invoices-empty",
            contentAlignment = SharedAlignment.TOP_START,
            fillMaxSize = true,
            paddingHorizontal = 16,
            items = scrollablePlaceholder
        )
    }

    /**
     * Repeats the 84-high row template at least three times, filling the width and height.
     * itemHeight matches the template's fixed height of 84.
     */
    private fun emptyStateListBackground(isPatternAnimated: Boolean, withPadding: Boolean): RepeatingViewData =
        RepeatingViewData(
            id = "invoices-empty-column-background",
            template = emptyStateBackgroundRowTemplate(
                isPatternAnimated = isPatternAnimated,
                withPadding = withPadding
            ),
            itemHeight = 84,
            minCount = 3,
            fillMaxWidth = true,
            fillMaxHeight = true
        )

    /**
     * Loading passes withPadding true (16 start and end padding) and an animated pattern. The
     * empty state passes false for both.
     */
    private fun emptyStateBackgroundRowTemplate(isPatternAnimated: Boolean, withPadding: Boolean): BoxViewData {
        val resolvedPadding = if (withPadding) 16 else 0
        // Each 84-high row has 8 top and bottom padding, which leaves 68 for four levels of
        // shimmer lines spaced by 7. The third level is a row of two lines spread apart.
        return BoxViewData(
            content = ColumnViewData(
                id = "invoices-empty-bg-row",
                spacing = 7,
                verticalArrangement = VerticalArrangement.TOP,
                fillMaxWidth = true,
                fillMaxHeight = true,
                paddingStart = resolvedPadding,
                paddingEnd = resolvedPadding,
                paddingTop = 8,
                paddingBottom = 8,
                items = listOf<SharedViewData>(
                    // Line 1
                    shimmerLine(
                        identifier = "invoices-empty-bg-line1",
                        height = 8,
                        widthRatio = 0.36f,
                        minWidth = 112,
                        maxWidth = 180,
                        fillMaxWidth = false,
                        isShimmerAnimated = isPatternAnimated
                    ),
                    // Line 2
                    shimmerLine(
                        identifier = "invoices-empty-bg-line2",
                        height = 12,
                        widthRatio = 0.58f,
                        minWidth = 190,
                        maxWidth = 300,
                        fillMaxWidth = false,
                        isShimmerAnimated = isPatternAnimated
                    ),
                    // Row 3, 4
                    RowViewData(
                        id = "invoices-empty-bg-row-inner",
                        verticalAlignment = VerticalAlignment.CENTER,
                        spacing = 7,
                        horizontalArrangement = HorizontalArrangement.SPACE_BETWEEN,
                        fillMaxWidth = true,
                        items = listOf(
                            shimmerLine(
                                identifier = "invoices-empty-bg-row-l1",
                                height = 8,
                                widthRatio = 0.5f,
                                minWidth = 160,
                                maxWidth = 230,
                                fillMaxWidth = false,
                                isShimmerAnimated = isPatternAnimated
                            ),
                            shimmerLine(
                                identifier = "invoices-empty-bg-row-l2",
                                height = 12,
                                widthRatio = 0.32f,
                                minWidth = 118,
                                maxWidth = 172,
                                fillMaxWidth = false,
                                isShimmerAnimated = isPatternAnimated
                            )
                        )
                    ),
                    // Line 5
                    shimmerLine(
                        identifier = "invoices-empty-bg-line3",
                        height = 8,
                        widthRatio = 0.48f,
                        minWidth = 140,
                        maxWidth = 220,
                        fillMaxWidth = false,
                        isShimmerAnimated = isPatternAnimated
                    )
                )
            ),
            id = "invoices-empty-bg-row-box",
            fillMaxWidth = true,
            backgroundColor = SharedThemeColor.background,
            height = 84
        )
    }

    /**
     * Every placeholder line shares one shimmer configuration (colors, alphas, blur, speed),
     * 8-radius corners and a platform bottom padding. Callers give either a fixed width, or a
     * width ratio bounded by minimum and maximum widths, plus whether the shimmer animates.
     */
    @Suppress("LongParameterList")
    private fun shimmerLine(
        identifier: String,
        height: Int,
        width: Int? = null,
        widthRatio: Float? = null,
        minWidth: Int? = null,
        maxWidth: Int? = null,
        fillMaxWidth: Boolean = false,
        isShimmerAnimated: Boolean = true
    ) = ShimmerBackgroundLineViewData(
        id = identifier,
        weight = null,
        width = width,
        height = height,
        widthRatio = widthRatio,
        minWidth = minWidth,
        maxWidth = maxWidth,
        fillMaxWidth = fillMaxWidth,
        paddingBottom = PlatformDimens.InvoicesList.shimmerBottomPadding,
        shape = RoundedCorners(8, 8, 8, 8),
        shimmerConfig = ShimmerConfigViewData(
            baseColor = SharedThemeColor.lightGray,
            highlightColor = SharedThemeColor.midGray,
            baseAlpha = 0.3f,
            highlightAlpha = 0.15f,
            blur = 18.0f,
            speed = 1.15f,
            animated = isShimmerAnimated
        )
    )

    /**
     * Builds a shimmer placeholder for the controls row.
     */
    private fun buildHeaderShimmer(): RowViewData {
        // The static controls-row placeholder has a 115 by 15 title bar, a weight-1 spacer, then
        // two 20 by 20 icon blocks 16 apart. None of them animate.
        return RowViewData(
            items = listOf<SharedViewData>(
                shimmerLine(
                    identifier = "invoices-empty-header-title",
                    height = 15,
                    width = 115,
                    isShimmerAnimated = false
                ),
                SpacerViewData(id = "invoices-empty-header-spacer", weight = 1f),
                shimmerLine(
                    identifier = "invoices-empty-header-icon1",
                    height = 20,
                    width = 20,
                    isShimmerAnimated = false
                ),
                SpacerViewData(id = "invoices-empty-header-gap", weight = null, width = 16),
                shimmerLine(
                    identifier = "invoices-empty-header-icon2",
                    height = 20,
                    width = 20,
                    isShimmerAnimated = false
                )
            ),
            id = "invoices-empty-header-background",
            spacing = 0,
            backgroundColor = SharedThemeColor.background,
            fillMaxWidth = true,
            verticalAlignment = VerticalAlignment.CENTER,
            paddingStart = 16,
            paddingEnd = 16,
            paddingTop = 4,
            paddingBottom = 8,
            horizontalArrangement = HorizontalArrangement.SPACE_BETWEEN
        )
    }

    /**
     * Creates action buttons for the empty state with appropriate actions based on filter context.
     */
    private fun emptyStateButtons(
        isFiltered: Boolean
    ): List<SharedViewData> = if (isFiltered) {
        // A filtered empty state offers only a filled Clear all button, with its width set to 350
        // and fillMaxWidth on.
        listOf(
            ButtonViewData(
                id = "invoices-empty-clear-all",
                text = localized("clear_all"),
                type = SharedThemeButton.filled,
                allCaps = true,
                url = "unitedrentals://invoices/clear_all_filters",
                fillMaxWidth = true,
                width = 350
            )
        )
    } else {
        // An unfiltered empty state offers a filled switch-account button, then an outlined
        // refresh button. Both use the same width settings as Clear all.
        listOf(
            ButtonViewData(
                id = "invoices-empty-switch-account",
                text = localized("switch_rental_account"),
                type = SharedThemeButton.filled,
                allCaps = true,
                url = "unitedrentals://select_account",
                fillMaxWidth = true,
                width = 350
            ),
            ButtonViewData(
                id = "invoices-empty-refresh",
                text = localized("refresh"),
                type = SharedThemeButton.outlined,
                allCaps = true,
                url = "unitedrentals://invoices/refresh",
                fillMaxWidth = true,
                width = 350
            )
        )
    }

    /**
     * Creates a no-permission state with a friendly illustration and instructions
     * for enabling the 'Invoice view' permission.
     */
    @Suppress("LongMethod")
    fun createNoPermission(): SharedViewData {
        // Each key pair becomes one markdown line: a bullet, the first text made bold, then the
        // second text. Ids run from -0 to -4. The first line has no top padding and the rest have
        // 8.
        val permissionBullets = listOf(
            "invoice_no_invoices_view_permission_filter_and_sort_part1" to
                "invoice_no_invoices_view_permission_filter_and_sort_part2",
            "invoice_no_invoices_view_permission_pay_an_invoice_part1" to
                "invoice_no_invoices_view_permission_pay_an_invoice_part2",
            "invoice_no_invoices_view_permission_add_payment_part1" to
                "invoice_no_invoices_view_permission_add_payment_part2",
            "invoice_no_invoices_view_permission_pay_multiple_invoices_part1" to
                "invoice_no_invoices_view_permission_pay_multiple_invoices_part2",
            "invoice_no_invoices_view_permission_share_invoice_details_part1" to
                "invoice_no_invoices_view_permission_share_invoice_details_part2"
        ).mapIndexed { index, (boldKey, regularKey) ->
            TextViewData(
                text = "$BULLET ${Markdown.bold(localized(boldKey))} ${localized(regularKey)}",
                id = "invoices-no-permission-bullet-$index",
                typo = SharedThemeTypo.subheadline,
                color = SharedThemeColor.textPrimary,
                paddingTop = if (index == 0) 0 else 8,
                isMarkdown = true
            )
        }

        // The localized support address is used as both the link text and the mailto target.
        val supportEmail = localized("support_email")
        // The manage sentence is the localized text, a space, the mail link, then a literal
        // period.
        val manageText = "${localized("invoice_no_invoices_view_permission_manage_permission")} ${Markdown.mailto(supportEmail, supportEmail)}."
        // Marked as markdown so the mail link is parsed, with 16 top padding separating it from
        // the bullets.
        val manageViewData = TextViewData(
            text = manageText,
            id = "invoices-no-permission-manage",
            typo = SharedThemeTypo.subheadline,
            color = SharedThemeColor.textPrimary,
            isMarkdown = true,
            paddingTop = 16
        )

        // A 120 by 120 animation is centered in a full-width box with 16 bottom padding.
        val illustrationData = BoxViewData(
            content = LottieViewData(
                id = "invoices-no-permission-lottie",
                asset = LottieAsset.EMPTY_INBOX,
                width = 120,
                height = 120
            ),
            id = "invoices-no-permission-lottie-box",
            contentAlignment = SharedAlignment.CENTER,
            fillMaxWidth = true,
            paddingBottom = 16
        )

        // Bold title3 heading with 8 bottom padding above the first bullet.
        val titleViewData = TextViewData(
            text = localized("invoice_no_invoices_view_permission_manage_permission_title"),
            id = "invoices-no-permission-title",
            typo = SharedThemeTypo.title3,
            fontWeight = SharedFontWeight.Bold,
            color = SharedThemeColor.textPrimary,
            paddingBottom = 8
        )

        // Order is illustration, title, the bullets spread in key order, and the manage text last.
        val completeContent = listOf<SharedViewData>(
            illustrationData,
            titleViewData,
            *permissionBullets.toTypedArray(),
            manageViewData
        )

        // The column is start-aligned, fills the screen and scrolls vertically, so long
        // translations can still be read.
        return ColumnViewData(
            id = "invoices-no-permission-column",
            horizontalAlignment = HorizontalAlignment.START,
            fillMaxWidth = true,
            fillMaxHeight = true,
            paddingTop = 32,
            paddingHorizontal = 24,
            verticallyScroll = true,
            items = completeContent
        )
    }

    /**
     * Capitalizes the first letter of the string and makes the remaining letters lowercase.
     *
     * Example usages:
     * ```
     * "open".titleCased()                // "Open"
     * "closed".titleCased()              // "Closed"
     * "IN PROGRESS".titleCased()          // "In progress"
     * "in progress".titleCased()          // "In progress"
     * "Invoice #123".titleCased()         // "Invoice #123"
     * "".titleCased()                     // ""
     * ```
     */
    private fun String.titleCased(): String =
        lowercase().replaceFirstChar { it.titlecase() }

    /**
     * Shows "no linked account" state UI for users without a linked rental account.
     */
    @Suppress("LongMethod")
    suspend fun createNoAccountState(): SharedViewData {
        // The no-account animation and its card are 500 square on tablets and 250 otherwise.
        val animationSize = if (formFactorProvider.isTablet()) 500 else 250
        // isAustralia is read once and used for both the button decision and the button label.
        val isAustralia = regionConfigurationManager.isAustralia()
        // The checks run in order. Europe hides the rent button, Australia shows it, any other
        // region where isAuOrNz is true hides it, and all remaining regions show it. A region
        // answering true to both isEurope and isAustralia would hide it, because Europe is checked
        // first.
        val shouldShowRentEquipment = when {
            regionConfigurationManager.isEurope() -> false
            isAustralia -> true
            regionConfigurationManager.isAuOrNz() -> false
            else -> true
        }
        // Australia uses the hire_equipment text with its first letter capitalized. Other regions
        // use the rent_equipment text unchanged.
        val rentEquipmentLabel = if (isAustralia) {
            localized("hire_equipment").capitalizeFirst()
        } else {
            localized("rent_equipment")
        }

        // The link-account button is always present and always first.
        val noAccountComponentsStack = mutableListOf<SharedViewData>(
            ButtonViewData(
                id = "invoices-no-account-link-button",
                text = localized("link_a_rental_account"),
                type = SharedThemeButton.filled,
                allCaps = true,
                url = "unitedrentals://link_account",
                fillMaxWidth = true
            )
        )

        // The outlined rent or hire button is added second, only when the region rule allows it.
        if (shouldShowRentEquipment) {
            noAccountComponentsStack.add(
                ButtonViewData(
                    id = "invoices-no-account-rent_equipment",
                    text = rentEquipmentLabel,
                    type = SharedThemeButton.outlined,
                    allCaps = true,
                    url = "unitedrentals://rent_tab",
                    fillMaxWidth = true
                )
            )
        }

        // The card matches the animation size, so the card and animation are always both 250 or
        // both 500, with 32 horizontal padding.
        val centeredUiWithButtons = mutableListOf<SharedViewData>(
            CardViewData(
                id = "invoices-no-account-animation-card",
                elevation = SharedElevation.extraLarge,
                backgroundColor = SharedThemeColor.background,
                content = LottieViewData(
                    id = "invoices-no-account-animation",
                    asset = LottieAsset.EMPTY_INVOICES,
                    width = animationSize,
                    height = animationSize
                ),
                width = animationSize,
                height = animationSize,
                paddingHorizontal = 32
            ),
            DashboardTextStyles.emptyTitle(
                id = "invoices-no-account-title",
                text = localized("no_linked_account_invoices_message_title"),
                paddingTop = 16
            ),
            DashboardTextStyles.emptySubtitle(
                id = "invoices-no-account-subtitle",
                text = localized("no_linked_account_invoices_message_description"),
                paddingTop = 8
            ),
            ColumnViewData(
                id = "invoices-no-account-buttons",
                horizontalAlignment = HorizontalAlignment.CENTER,
                paddingTop = 16,
                spacing = 8,
                items = noAccountComponentsStack
            )
        )

        // Stack order is the pull-to-refresh hint, a top spacer, the centered content box, then a
        // bottom spacer.
        val scrollableStack = listOf<SharedViewData>(
            invoicesPullToRefreshIndicator(),
            SpacerViewData(id = "invoices-no-account-spacer-top"),
            BoxViewData(
                content = ColumnViewData(
                    id = "invoices-no-account-centered-content",
                    horizontalAlignment = HorizontalAlignment.CENTER,
                    items = centeredUiWithButtons
                ),
                id = "invoices-no-account-centered-box",
                contentAlignment = SharedAlignment.CENTER,
                fillMaxWidth = true,
                fillMaxHeight = true,
                paddingHorizontal = 32
            ),
            SpacerViewData(id = "invoices-no-account-spacer-bottom")
        )

        // This column scrolls vertically and is refreshable, with 32 bottom padding and centered
        // items.
        return ColumnViewData(
            id = "invoices-no-account-column",
            items = scrollableStack,
            fillMaxWidth = true,
            fillMaxHeight = true,
            horizontalAlignment = HorizontalAlignment.CENTER,
            paddingBottom = 32,
            verticallyScroll = true,
            isRefreshable = true,
            animatedVisibility = true
        )
    }

    /**
     * Shows error state UI for Invoices flows.
     */
    @Suppress("LongMethod")
    fun createErrorState(errorType: ErrorType, selectedTab: Int, onRetry: (() -> Unit)?): SharedViewData {
        // Three error types get specific messages, and every other ErrorType value falls back to
        // the generic message.
        val errorMessage = when (errorType) {
            ErrorType.NO_INTERNET -> localized("error_message_no_internet")
            ErrorType.SERVER_ERROR -> localized("error_message_server_error")
            ErrorType.TIMEOUT -> localized("error_message_timeout")
            else -> localized("error_message_generic")
        }
        // The report-issue link is hidden only for NO_INTERNET. Every other error type shows it.
        val showReportLink = errorType != ErrorType.NO_INTERNET
        // Used only to pick the header's tab state. Any value other than TAB_OPEN counts as
        // Closed.
        val isOpenTab = selectedTab == TAB_OPEN

        // Retry is always first. It runs the onRetry callback through action instead of a URL, and
        // onRetry is passed as given, including null.
        val buttons = buildList<SharedViewData> {
            add(
                ButtonViewData(
                    id = "invoices-error-retry-button",
                    text = localized("try_again"),
                    type = SharedThemeButton.filled,
                    allCaps = true,
                    fillMaxWidth = true,
                    action = onRetry
                )
            )
            // The report-issue text button is added after retry and carries a URL rather than a
            // callback.
            if (showReportLink) {
                add(
                    ButtonViewData(
                        id = "invoices-error-report-issue-button",
                        text = localized("report_issue"),
                        type = SharedThemeButton.text,
                        allCaps = true,
                        url = "unitedrentals://report_issue",
                        fillMaxWidth = true
                    )
                )
            }
        }

        // Keeps the header visible for errors other than a missing internet connection.
        val errorComponentsStack = buildList<SharedViewData> {
            // The header is built with controls off and shimmer off, so it holds only the
            // segmented control, set to the current tab.
            if (errorType != ErrorType.NO_INTERNET) {
                add(
                    buildLazyHeader(
                        showControls = false,
                        selectedTab = selectedTab,
                        appliedChips = emptyList(),
                        isOpenTab = isOpenTab,
                        isSelectionModeEnabled = false,
                        noShimmer = true
                    )
                )
            }
        }.toMutableList()

        // A 120 by 120 image sits above the message, followed by the button column 24 below.
        val centeredUiWithButtons = listOf<SharedViewData>(
            ImageViewData(
                id = "invoices-error-image",
                vector = SharedThemeIcon.lightCone,
                contentDescription = "Error",
                width = 120,
                height = 120
            ),
            DashboardTextStyles.emptyTitle(
                id = "invoices-error-title",
                text = errorMessage,
                paddingTop = 24
            ),
            ColumnViewData(
                id = "invoices-error-buttons",
                horizontalAlignment = HorizontalAlignment.CENTER,
                paddingTop = 24,
                spacing = 8,
                items = buttons
            )
        )

        // These are appended after the optional header, so for NO_INTERNET the pull-to-refresh
        // hint comes first.
        errorComponentsStack.addAll(
            listOf(
                invoicesPullToRefreshIndicator(),
                SpacerViewData(id = "invoices-error-spacer-top"),
                BoxViewData(
                    content = ColumnViewData(
                        id = "invoices-error-centered-content",
                        horizontalAlignment = HorizontalAlignment.CENTER,
                        items = centeredUiWithButtons
                    ),
                    id = "invoices-error-centered-box",
                    contentAlignment = SharedAlignment.CENTER,
                    fillMaxWidth = true,
                    fillMaxHeight = true,
                    paddingHorizontal = 32
                ),
                SpacerViewData(id = "invoices-error-spacer-bottom")
            )
        )

        // Same scrolling, refreshable column as the no-account state, but without bottom padding.
        return ColumnViewData(
            id = "invoices-error-column",
            items = errorComponentsStack,
            fillMaxWidth = true,
            fillMaxHeight = true,
            horizontalAlignment = HorizontalAlignment.CENTER,
            verticallyScroll = true,
            isRefreshable = true,
            animatedVisibility = true
        )
    }

    /**
     * A centered "pull to refresh" text above a 16 by 16 downward arrow, with 4 spacing and 16
     * padding. It is shared by the no-account and error states.
     */
    private fun invoicesPullToRefreshIndicator(): ColumnViewData {
        return ColumnViewData(
            id = "invoices-pull-to-refresh-indicator",
            items = listOf<SharedViewData>(
                DashboardTextStyles.refreshIndicator(
                    id = "invoices-pull-to-refresh-text",
                    text = localized("pull_to_refresh")
                ),
                ImageViewData(
                    id = "invoices-pull-to-refresh-icon",
                    vector = SharedThemeIcon.arrowDownward,
                    tint = SharedThemeColor.textSecondary,
                    width = 16,
                    height = 16,
                    contentDescription = "Pull to Refresh"
                )
            ),
            spacing = 4,
            horizontalAlignment = HorizontalAlignment.CENTER,
            fillMaxWidth = true,
            padding = 16
        )
    }

    /**
     * Tab constants are public so callers pass the same indices that createSegmentedControl uses
     * for selectedIndex.
     */
    companion object {
        /**
         * Prefixes each permission line in createNoPermission.
         */
        private const val BULLET = "\u2022"

        /**
         * Matches the first segment, "open_tab". Every tab check in this class compares against
         * this value alone.
         */
        const val TAB_OPEN = 0
        /**
         * Matches the second segment, "closed_tab", at index 1.
         */
        const val TAB_CLOSED = 1
    }
}
