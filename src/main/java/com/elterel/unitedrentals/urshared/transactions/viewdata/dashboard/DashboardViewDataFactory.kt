/*
 * Turns the dashboard's domain data into a tree of shared view-data nodes (boxes, columns, rows,
 * text, buttons) for a renderer to draw. create walks data.components in order and adds one
 * section for each entry, after a filter bar that is always first. Injected component views build
 * the larger sections, and this class builds the jobsite, branch, request and contract lists
 * itself. The invoices section's filter values are read from the shared FilterStore at build time,
 * so the output reflects whatever filters are current when create is called. Loading, empty and
 * no-account screens and several bottom sheets are separate entry points, and the sheets reuse the
 * same component views as their dashboard sections.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

import com.elterel.unitedrentals.urshared.app.presentation.DeviceFormFactorProvider
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeButton
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeIcon
import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.BoxViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ButtonViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ColumnViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.DividerViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ImageViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.LottieAsset
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.LottieViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.NativeComponentId
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.NativeComponentViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RoundedCorners
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SpacerViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.HorizontalAlignment
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.SharedAlignment
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.VerticalAlignment
import com.elterel.unitedrentals.urshared.app.utils.SharedDateFormatter
import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormat
import com.elterel.unitedrentals.urshared.app.utils.deeplink.feature.BranchDeepLink
import com.elterel.unitedrentals.urshared.app.utils.deeplink.feature.DashboardDeepLink
import com.elterel.unitedrentals.urshared.app.utils.deeplink.feature.JobsiteDeepLink
import com.elterel.unitedrentals.urshared.app.utils.deeplink.feature.TransactionDeepLink
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.urshared.telematics.entity.AlertsModel
import com.elterel.unitedrentals.urshared.telematics.entity.TelematicsAlertType
import com.elterel.unitedrentals.urshared.transactions.entity.Country
import com.elterel.unitedrentals.urshared.transactions.entity.DashboardViewData
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionType
import com.elterel.unitedrentals.urshared.transactions.viewdata.TransactionListItem
import com.elterel.unitedrentals.urshared.transactions.viewdata.UpcomingListItem
import com.elterel.unitedrentals.urshared.ui.filter.FilterStore
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.JobsiteFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.OrderedByFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.PurchaseOrderFilter
import com.elterel.unitedrentals.urshared.ui.filter.model.FilterPill

import kotlinx.datetime.TimeZone

/**
 * Only the date formatter, the component views and the filter store are kept as fields; the
 * region, text and form-factor dependencies go to SharedViewDataFactory. The class holds no
 * mutable state of its own, so a build depends only on its arguments, the injected views and the
 * filter store's current filters. Helpers such as localized, localizedPlural, shimmerLine and
 * repeatingShimmer are called unqualified and are not defined in this class.
 */
class DashboardViewDataFactory(
    private val dateFormatter: SharedDateFormatter,
    formFactorProvider: DeviceFormFactorProvider,
    regionConfigurationManager: RegionConfigurationManager,
    sharedTextProvider: SharedTextProvider,
    private val upcomingEquipmentComponentView: UpcomingEquipmentComponentView,
    private val invoicesComponentView: InvoicesComponentView,
    private val equipmentTilesComponentView: EquipmentTilesComponentView,
    private val filterComponentView: FilterComponentView,
    private val equipmentAlertsComponentView: EquipmentAlertsComponentView,
    private val smartBriefingComponentView: SmartBriefingComponentView,
    private val smartBriefingEquipmentSheetView: SmartBriefingEquipmentSheetView,
    private val filterStore: FilterStore,
) : SharedViewDataFactory(
    regionConfigurationManager,
    sharedTextProvider,
    formFactorProvider,
) {
    /**
     * Creates DashboardViewData for loading state with actual filter bar shape and tile dimensions.
     */
    override fun createLoading(): SharedViewData {
        // The outer box anchors two full-size children at its top-start corner. The first is a
        // scrolling skeleton whose placeholders follow the real layout: three pill-sized shimmers
        // for the filter bar, a two-by-two grid of 64-high tiles split by 0.5 weights, then
        // repeated 180-high cards. The second fills the box and centers an animation with a
        // caption over it. repeatingShimmer gets itemHeight 180 to match the template's own
        // height, and minCount 3 so at least three cards appear. Some tile placeholder ids reuse
        // the "filter" wording, but every id stays distinct.
        return BoxViewData(
            id = "dashboard-loading",
            backgroundColor = SharedThemeColor.backgroundVariant,
            items = listOf(
                ColumnViewData(
                    id = "dashboard-loading-background",
                    backgroundColor = SharedThemeColor.background,
                    spacing = 16,
                    fillMaxWidth = true,
                    fillMaxHeight = true,
                    verticallyScroll = true,
                    items = listOf(
                        RowViewData(
                            id = "dashboard-loading-filters",
                            spacing = 8,
                            paddingTop = 12,
                            paddingHorizontal = 16,
                            items = listOf(
                                shimmerLine(
                                    id = "dashboard-loading-filter-1",
                                    width = 96,
                                    height = 32,
                                ),
                                shimmerLine(
                                    id = "dashboard-loading-filter-2",
                                    width = 118,
                                    height = 32,
                                ),
                                shimmerLine(
                                    id = "dashboard-loading-filter-3",
                                    width = 108,
                                    height = 32,
                                ),
                            ),
                        ),
                        RowViewData(
                            id = "dashboard-loading-tiles",
                            paddingTop = 12,
                            paddingHorizontal = 16,
                            fillMaxWidth = true,
                            items = listOf(
                                ColumnViewData(
                                    id = "dashboard-loading-tiles-column-1",
                                    weight = 0.5f,
                                    spacing = 8,
                                    items = listOf(
                                        shimmerLine(
                                            id = "dashboard-loading-filter-1-1",
                                            fillMaxWidth = true,
                                            height = 64,
                                        ),
                                        shimmerLine(
                                            id = "dashboard-loading-filter-1-2",
                                            fillMaxWidth = true,
                                            height = 64,
                                        ),
                                    ),
                                ),
                                ColumnViewData(
                                    id = "dashboard-loading-tiles-column-2",
                                    weight = 0.5f,
                                    spacing = 8,
                                    items = listOf(
                                        shimmerLine(
                                            id = "dashboard-loading-filter-2-1",
                                            fillMaxWidth = true,
                                            height = 64,
                                        ),
                                        shimmerLine(
                                            id = "dashboard-loading-filter-2-2",
                                            fillMaxWidth = true,
                                            height = 64,
                                        ),
                                    ),
                                ),
                            ),
                        ),
                        BoxViewData(
                            id = "dashboard-loading-repeated-padding",
                            paddingHorizontal = 16,
                            fillMaxWidth = true,
                            content = repeatingShimmer(
                                id = "dashboard-loading-repeated-cards",
                                template = shimmerLine(
                                    id = "dashboard-loading-template",
                                    fillMaxWidth = true,
                                    height = 180,
                                    shape = RoundedCorners(12, 12, 12, 12),
                                ),
                                itemHeight = 180,
                                minCount = 3,
                            ),
                        ),
                    ),
                ),
                BoxViewData(
                    id = "dashboard-loading-lottie-wrapper",
                    contentAlignment = SharedAlignment.CENTER,
                    fillMaxSize = true,
                    content = ColumnViewData(
                        id = "dashboard-loading-lottie-column",
                        horizontalAlignment = HorizontalAlignment.CENTER,
                        items = listOf(
                            LottieViewData(
                                id = "dashboard-loading-lottie",
                                asset = LottieAsset.SKID_STEER_COMBO,
                            ),
                            DashboardTextStyles.loadingText(
                                id = "dashboard-loading-text",
                                text = localized("locating_your_equipment"),
                            ),
                        ),
                    ),
                ),
            ),
            contentAlignment = SharedAlignment.TOP_START,
            fillMaxSize = true,
        )
    }

    /**
     * Returns the jobsite ids of the first JobsiteFilter in the store. It returns null when no
     * such filter exists or its id list is empty, so "no filter" and "empty selection" reach the
     * invoices view in the same way. If several JobsiteFilters are present, only the first is
     * used.
     */
    private fun activeJobsiteIds(): List<String>? =
        filterStore.currentFilters.filterIsInstance<JobsiteFilter>().firstOrNull()?.jobsiteIds?.takeIf { it.isNotEmpty() }

    /**
     * Follows the same rule as activeJobsiteIds for the first OrderedByFilter. The result is null
     * when the filter is absent or its id list is empty.
     */
    private fun activeOrderedBy(): List<String>? =
        filterStore.currentFilters.filterIsInstance<OrderedByFilter>().firstOrNull()?.orderedByIds?.takeIf { it.isNotEmpty() }

    /**
     * Follows the same rule for the first PurchaseOrderFilter. A missing filter and an empty
     * purchase-order list both yield null.
     */
    private fun activePurchaseOrders(): List<String>? =
        filterStore.currentFilters.filterIsInstance<PurchaseOrderFilter>().firstOrNull()?.purchaseOrderIds?.takeIf {
            it.isNotEmpty()
        }

    /**
     * Creates dashboard UI using centralized filter state from FilterStore.
     */
    fun create(
        data: DashboardViewData,
        filterPills: List<FilterPill> = emptyList(),
        isEmployee: Boolean = false,
        onClearFilters: (() -> Unit)? = null,
    ): SharedViewData {
        val tilesCount = data.tilesCount
        val jobsitesWithEquipment = data.jobsitesWithEquipment
        val upcomingItems = data.upcomingItems
        val alerts = data.alerts
        val components = data.components
        val branches = data.branches
        val invoiceAgingData = data.invoiceAgingData

        val country = data.country

        // Whether the account country is one of the AU, NZ or EU countries
        val isAuNzEuCountry = Country.auNzEuCountries.contains(country)

        // Get the RentOrHire view type based on isOrsAvailable and country
        val rentOrHireType = getHireRentType(data.isOrsAvailable, country)

        // Sections appear in the order of data.components, so reordering or dropping entries there
        // changes the dashboard directly. A duplicated entry adds its section twice, because
        // nothing here removes repeats.
        val componentList =
            buildList<SharedViewData> {
                // The filter bar is added first whatever data.components contains, even when
                // FILTERS is absent. It receives the pills and the optional clear callback exactly
                // as passed to create.
                add(filterComponentView.build(filterPills, onClearFilters))
                components.forEach { component ->
                    when (component) {
                        // FILTERS adds nothing here because the bar was already placed at the top.
                        // Adding it in this branch as well would render a second bar at this
                        // position.
                        DashboardComponent.FILTERS -> Unit

                        DashboardComponent.EQUIPMENT_TILES -> add(
                            equipmentTilesComponentView.build(tilesCount, isAuNzEuCountry),
                        )

                        // The assistant is not built from view data. A native-component
                        // placeholder asks the renderer to embed its own view, and the "type"
                        // param tells it this is the dashboard variant.
                        DashboardComponent.AI_ASSISTANT -> add(
                            NativeComponentViewData(
                                nativeId = NativeComponentId.AI_ASSISTANT,
                                params = mapOf("type" to "dashboard-ai-assistant"),
                            ),
                        )

                        // The title row and the list are added as two separate children of the
                        // root column, so its 16 spacing also falls between them. The branch,
                        // service-request and pickup-request sections follow the same pattern.
                        DashboardComponent.JOBSITES -> {
                            add(jobsitesTitle())
                            add(jobsitesList(jobsitesWithEquipment))
                        }

                        // Upcoming equipment gets the rent/hire wording chosen by getHireRentType,
                        // plus the raw account country code and the employee flag. It is wrapped
                        // in the shared 16-padding box.
                        DashboardComponent.UPCOMING_EQUIPMENT -> add(
                            dashboardComponentWithPadding(
                                id = "dashboard_upcoming_equipment_padding",
                                content =
                                    upcomingEquipmentComponentView.build(
                                        upcomingItems = upcomingItems,
                                        rentOrHire = rentOrHireType,
                                        accountCountryCode = country.countryCode,
                                        isEmployee = isEmployee,
                                    ),
                            ),
                        )

                        // No padding wrapper is used here; the button row centers itself with a
                        // spacer on each side.
                        DashboardComponent.SEE_ALL_RESERVATIONS -> add(seeAllReservationBtn())

                        // The alerts section is added only when data.alerts is non-null. When it
                        // is null, nothing is added, not even an empty placeholder, so the section
                        // simply disappears.
                        DashboardComponent.ALERTS -> alerts?.let {
                            add(
                                dashboardComponentWithPadding(
                                    id = "dashboard_equipment_alerts_padding",
                                    content = equipmentAlertsComponentView.build(it),
                                ),
                            )
                        }

                        // Invoices receive the jobsite, purchase-order and ordered-by selections
                        // as they stand in the FilterStore right now. A null argument means that
                        // filter is absent or has an empty selection.
                        DashboardComponent.INVOICES ->
                            add(
                                dashboardComponentWithPadding(
                                    id = "dashboard_invoices_padding",
                                    content =
                                        invoicesComponentView.build(
                                            invoiceAgingData = invoiceAgingData,
                                            jobsiteIds = activeJobsiteIds(),
                                            purchaseOrders = activePurchaseOrders(),
                                            orderedBy = activeOrderedBy(),
                                        ),
                                ),
                            )

                        DashboardComponent.YOUR_BRANCHES -> {
                            add(yourBranchesTitle())
                            add(yourBranchesList(branches))
                        }

                        DashboardComponent.SERVICE_REQUESTS -> {
                            add(serviceRequestsTitle())
                            add(serviceRequestsList(data.serviceRequests))
                        }

                        DashboardComponent.PICKUP_REQUESTS -> {
                            add(pickupRequestsTitle())
                            add(pickupRequestsList(data.pickupRequests))
                        }

                        // The contracts section produces its title, list and see-all button inside
                        // one column. As a result, the root spacing applies once around the whole
                        // group, unlike the two-child list sections.
                        DashboardComponent.CONTRACTS -> add(
                            contractsSection(data.contracts),
                        )

                        // The smart briefing summary is passed straight to its view, and the
                        // result is wrapped in the standard 16-padding box.
                        DashboardComponent.SMART_BRIEFING -> add(
                            dashboardComponentWithPadding(
                                id = "dashboard_smart_briefing_padding",
                                content = smartBriefingComponentView.build(data.smartBriefingSummary),
                            ),
                        )
                    }
                }
            }

        // The root is a full-size box holding one vertically scrolling column, with 16 spacing
        // between sections. A 32-high spacer is appended after every section so the last one does
        // not end flush with the bottom edge.
        return BoxViewData(
            id = "dashboard_container",
            backgroundColor = SharedThemeColor.backgroundVariant,
            fillMaxSize = true,
            content =
                ColumnViewData(
                    id = "dashboard_component_items",
                    items = componentList +
                            SpacerViewData("bottom_spacer", null, height = 32),
                    spacing = 16,
                    backgroundColor = SharedThemeColor.backgroundVariant,
                    fillMaxWidth = true,
                    verticallyScroll = true,
                )
        )
    }

    /**
     * Wraps a delegated section in a full-width box with 16 horizontal padding. This matches the
     * inset that the locally built title rows and list rows apply themselves.
     */
    private fun dashboardComponentWithPadding(
        id: String,
        content: SharedViewData,
    ): BoxViewData = BoxViewData(
        id = id,
        paddingHorizontal = 16,
        fillMaxWidth = true,
        content = content,
    )

    /**
     * Builds the expanded upcoming-equipment sheet through the same view that builds the dashboard
     * section. Unlike create, the caller supplies the country code directly instead of it coming
     * from DashboardViewData.
     */
    fun createUpcomingEquipmentSheet(
        items: List<UpcomingListItem>,
        accountCountryCode: String,
        isEmployee: Boolean = false,
    ): SharedViewData = upcomingEquipmentComponentView.buildSheetContent(items, accountCountryCode, isEmployee)

    /**
     * Forwards the sheet's source data, state, permissions and summary unchanged to the smart
     * briefing sheet view. The only change is that sheetState is renamed to the view's state
     * parameter.
     */
    fun createSmartBriefingEquipmentSheet(
        sourceData: SmartBriefingEquipmentSheetData,
        sheetState: SmartBriefingEquipmentSheetState,
        actionPermissions: SmartBriefingEquipmentActionPermissions,
        summary: SmartBriefingSummary,
    ): SharedViewData = smartBriefingEquipmentSheetView.build(
        sourceData = sourceData,
        state = sheetState,
        actionPermissions = actionPermissions,
        summary = summary,
    )

    /**
     * Fulfils the superclass's empty-state contract by calling its overload that takes an asset,
     * with the dashboard's empty animation.
     */
    override suspend fun createEmptyState(showAnimation: Boolean): SharedViewData =
        createEmptyState(showAnimation, LottieAsset.EMPTY_DASHBOARD)

    /**
     * Uses the same empty-dashboard animation as createEmptyState, through the overload that takes
     * an asset.
     */
    suspend fun createNoAccountState(): SharedViewData = createNoAccountState(LottieAsset.EMPTY_DASHBOARD)

    /**
     * The header carries its own 16 horizontal padding, and a trailing spacer fills the rest of
     * the full-width row. The branch, request and contract titles share this shape.
     */
    private fun jobsitesTitle(): RowViewData {
        return RowViewData(
            id = "jobsites_title_row",
            paddingVertical = 8,
            fillMaxWidth = true,
            items = listOf(
                DashboardTextStyles.sectionHeader(
                    id = "jobsites_title_text",
                    text = localized("jobsites"),
                    paddingHorizontal = 16,
                ),
                SpacerViewData(
                    id = "jobsites_title_spacer",
                ),
            ),
        )
    }

    /**
     * An empty list yields a single message instead of an empty column, so the section never shows
     * a title with nothing under it.
     */
    private fun jobsitesList(jobsitesWithEquipment: List<JobsiteWithEquipmentData>): SharedViewData {
        if (jobsitesWithEquipment.isEmpty()) {
            return jobsitesEmptyState()
        }

        return ColumnViewData(
            id = "jobsites_list",
            items = jobsitesWithEquipment.map { jobsiteItemView(it) },
        )
    }

    private fun jobsitesEmptyState(): TextViewData {
        return DashboardTextStyles.emptyBody(
            id = "jobsites_empty_state",
            text = localized("you_dont_have_jobsites"),
            paddingHorizontal = 16,
        )
    }

    /**
     * Each jobsite becomes a tappable column whose URL is the jobsite details deep link. Ids embed
     * the jobsite id, so they are distinct as long as the jobsite ids are. A divider follows every
     * row, the last one included.
     */
    private fun jobsiteItemView(item: JobsiteWithEquipmentData): SharedViewData {
        val jobsiteId = item.jobsite.id

        return ColumnViewData(
            id = "jobsite_item_$jobsiteId",
            url = JobsiteDeepLink.details(jobsiteId),
            padding = 16,
            items = listOf(
                jobsiteRowContent(item),
                DividerViewData(
                    id = "jobsite_divider_$jobsiteId",
                    paddingTop = 8,
                    paddingBottom = 8,
                ),
            ),
        )
    }

    /**
     * The row adds 16 start padding inside the column's own 16 padding, and the spacer follows the
     * details box.
     */
    private fun jobsiteRowContent(item: JobsiteWithEquipmentData): RowViewData {
        val jobsiteId = item.jobsite.id

        return RowViewData(
            id = "jobsite_row_$jobsiteId",
            spacing = 16,
            fillMaxWidth = true,
            paddingStart = 16,
            items = listOf(
                jobsiteDetails(item),
                SpacerViewData(
                    id = "jobsite_spacer_$jobsiteId",
                ),
            ),
        )
    }

    /**
     * The details box takes weight 1f, so it fills the width the row has left. For example,
     * equipmentCount 3 and simActiveCount 2 give "3 <plural form> • 2 <with_active_sim text>". A
     * simActiveCount of 0 or less leaves only the equipment part.
     */
    private fun jobsiteDetails(item: JobsiteWithEquipmentData): BoxViewData {
        val jobsiteId = item.jobsite.id
        val address = item.jobsite.address
        val equipmentText = item.equipmentCount.toString() + " " +
                localizedPlural("equipment_plural", item.equipmentCount)
        val infoText = if (item.simActiveCount > 0) {
            "$equipmentText • ${item.simActiveCount} ${localized("with_active_sim")}"
        } else {
            equipmentText
        }

        return BoxViewData(
            id = "jobsite_details_box_$jobsiteId",
            contentAlignment = SharedAlignment.CENTER_START,
            weight = 1f,
            content = ColumnViewData(
                id = "jobsite_details_column_$jobsiteId",
                spacing = 2,
                items = listOf(
                    DashboardTextStyles.itemTitle(
                        id = "jobsite_name_$jobsiteId",
                        text = item.jobsite.name,
                    ),
                    DashboardTextStyles.itemSubtitle(
                        id = "jobsite_address_$jobsiteId",
                        text = address.twoLineComposite,
                    ),
                    DashboardTextStyles.itemDetail(
                        id = "jobsite_info_$jobsiteId",
                        text = infoText,
                    ),
                ),
            ),
        )
    }

    /**
     * On a tablet the button fills the row and has no fixed width. On a phone it is fixed at 280
     * and centered between the two spacers. Tapping it opens the dashboard deep link for the
     * reservation tile.
     */
    private fun seeAllReservationBtn(): SharedViewData {
        val isTablet = formFactorProvider.isTablet()
        return RowViewData(
            id = "see_all_reservations_row",
            fillMaxWidth = true,
            items =
            listOf(
                SpacerViewData(
                    id = "see_all_res_spacer_left",
                ),
                ButtonViewData(
                    id = "see_all_reservations_button",
                    text = localized("see_all_reservations"),
                    type = SharedThemeButton.outlined,
                    fillMaxWidth = isTablet,
                    url = DashboardDeepLink.forTile(DashboardTile.RESERVATION),
                    paddingHorizontal = 8,
                    width = if (isTablet) null else 280,
                ),
                SpacerViewData(
                    id = "see_all_res_spacer_right",
                ),
            ),
        )
    }

    /**
     * Forwards to the alerts view's sheet builder, which is the same view that builds the
     * dashboard alerts section.
     */
    fun createEquipmentAlertsSheet(alerts: AlertsModel): SharedViewData =
        equipmentAlertsComponentView.buildSheetContent(alerts)

    /**
     * Forwards the category, the alerts and the search query unchanged. Any filtering of alerts by
     * the query happens inside the alerts view.
     */
    fun createEquipmentAlertCategorySheet(
        category: TelematicsAlertType,
        alerts: AlertsModel,
        searchQuery: String,
    ): SharedViewData = equipmentAlertsComponentView.buildCategorySheetContent(category, alerts, searchQuery)

    /**
     * Builds the same title-row layout as the jobsites title, using the your_branches text.
     */
    private fun yourBranchesTitle(): RowViewData =
        RowViewData(
            id = "branches_title_row",
            paddingVertical = 8,
            fillMaxWidth = true,
            items =
            listOf(
                DashboardTextStyles.sectionHeader(
                    id = "branches_title_text",
                    text = localized("your_branches"),
                    paddingHorizontal = 16,
                ),
                SpacerViewData(
                    id = "branches_title_spacer",
                ),
            ),
        )

    /**
     * An empty branch list shows a message instead of an empty column.
     */
    private fun yourBranchesList(branches: List<BranchWithTransactionData>): SharedViewData {
        if (branches.isEmpty()) {
            return yourBranchesEmptyState()
        }

        return ColumnViewData(
            id = "branches_list",
            items = branches.map { branchItemView(it) },
        )
    }

    private fun yourBranchesEmptyState(): TextViewData =
        DashboardTextStyles.emptyBody(
            id = "branches_empty_state",
            text = localized("you_dont_have_branches"),
            paddingHorizontal = 16,
        )

    /**
     * Branch ids are wrapped, and their value is used both in every child id and in the details
     * deep link. The row is vertically centered, with the details box first, then a spacer, then
     * the phone button at the end. A divider follows each branch.
     */
    private fun branchItemView(item: BranchWithTransactionData): SharedViewData {
        val branchId = item.branch.id

        return ColumnViewData(
            id = "branch_item_${branchId.value}",
            url = BranchDeepLink.details(branchId.value),
            paddingHorizontal = 16,
            items =
            listOf(
                RowViewData(
                    id = "branch_row_${branchId.value}",
                    spacing = 12,
                    verticalAlignment = VerticalAlignment.CENTER,
                    fillMaxWidth = true,
                    items =
                    listOf(
                        branchDetails(item),
                        SpacerViewData(
                            id = "branch_spacer_${branchId.value}",
                        ),
                        branchPhoneButton(item),
                    ),
                ),
                DividerViewData(
                    id = "branch_divider_${branchId.value}",
                    paddingTop = 8,
                    paddingBottom = 8,
                ),
            ),
        )
    }

    /**
     * The address line joins only the non-null parts with ", ". With a null address the line is
     * empty. With fields A and C present and city null, it reads "A, C".
     */
    private fun branchDetails(item: BranchWithTransactionData): SharedViewData {
        val branchId = item.branch.id
        val address = item.branch.address

        val contactText =
            listOfNotNull(
                address?.address1,
                address?.city,
                address?.state,
            ).joinToString(", ")

        // The count shown is transactionCount, pluralised with the same equipment_plural key that
        // jobsites use for equipmentCount.
        val equipmentText =
            "${item.transactionCount} ${
                localizedPlural(
                    "equipment_plural",
                    item.transactionCount,
                )
            }"
        // Follows the same SIM rule as jobsites: the active-SIM suffix is added only when
        // simActiveCount is above zero.
        val infoText =
            if (item.simActiveCount > 0) {
                "$equipmentText • ${
                    item.simActiveCount
                } ${localized("with_active_sim")}"
            } else {
                equipmentText
            }

        // The title line shows the branch's businessType. The box takes weight 1f so the phone
        // button stays at the row's end.
        return BoxViewData(
            id = "branch_details_box_${branchId.value}",
            contentAlignment = SharedAlignment.CENTER_START,
            weight = 1f,
            content =
            ColumnViewData(
                id = "branch_details_column_${branchId.value}",
                spacing = 2,
                items =
                listOf(
                    DashboardTextStyles.itemTitle(
                        id = "branch_type_${branchId.value}",
                        text = item.branch.businessType,
                    ),
                    DashboardTextStyles.itemSubtitle(
                        id = "branch_address_${branchId.value}",
                        text = contactText,
                    ),
                    DashboardTextStyles.itemDetail(
                        id = "branch_equipment_${branchId.value}",
                        text = infoText,
                    ),
                ),
            ),
        )
    }

    /**
     * The whole icon box carries a "tel:" URI built from the branch phone number as it is, so
     * tapping it hands the number to the platform's dialer. The 24×24 icon is tinted with the
     * accent color.
     */
    private fun branchPhoneButton(item: BranchWithTransactionData): SharedViewData =
        BoxViewData(
            id = "branch_phone_box_${item.branch.id.value}",
            contentAlignment = SharedAlignment.CENTER,
            url = "tel:${item.branch.phoneNumber}",
            content =
            ImageViewData(
                id = "branch_phone_icon_${item.branch.id.value}",
                vector = SharedThemeIcon.phoneIcon,
                width = 24,
                height = 24,
                tint = SharedThemeColor.accent,
                contentDescription = "Call branch",
            ),
        )

    /**
     * Unlike the jobsites and branches headers, this localized header is uppercased in code.
     */
    private fun serviceRequestsTitle(): RowViewData =
        RowViewData(
            id = "service_requests_title_row",
            paddingVertical = 8,
            fillMaxWidth = true,
            items =
            listOf(
                DashboardTextStyles.sectionHeader(
                    id = "service_requests_title_text",
                    text = localized("service_requested").uppercase(),
                    paddingHorizontal = 16,
                ),
                SpacerViewData(
                    id = "service_requests_title_spacer",
                ),
            ),
        )

    /**
     * Service requests and pickup requests both render through transactionItemView, so their rows
     * look and link the same way.
     */
    private fun serviceRequestsList(items: List<TransactionListItem>): SharedViewData {
        if (items.isEmpty()) {
            return serviceRequestsEmptyState()
        }

        return ColumnViewData(
            id = "service_requests_list_column",
            items = items.map { transactionItemView(it) },
        )
    }

    private fun serviceRequestsEmptyState(): TextViewData =
        DashboardTextStyles.emptyBody(
            id = "service_requests_empty_state",
            text = localized("you_dont_have_service_requested"),
            paddingHorizontal = 16,
        )

    /**
     * isReservation picks the RESERVATION transaction type for the details deep link, and every
     * other item links as RENTAL. The item id also goes into the column and divider ids.
     */
    private fun transactionItemView(item: TransactionListItem): SharedViewData {
        val deepLink =
            if (item.isReservation) {
                TransactionDeepLink.details(
                    item.id,
                    TransactionType.RESERVATION,
                )
            } else {
                TransactionDeepLink.details(
                    item.id,
                    TransactionType.RENTAL,
                )
            }

        return ColumnViewData(
            id = "transaction_item_${item.id}",
            url = deepLink,
            padding = 16,
            items =
            listOf(
                item.toViewData(),
                DividerViewData(
                    id = "transaction_divider_${item.id}",
                    paddingTop = 8,
                    paddingBottom = 8,
                ),
            ),
        )
    }

    /**
     * listOfNotNull drops a missing image, so an item without one starts its row with the details
     * box. The spacer is always last.
     */
    private fun TransactionListItem.toViewData(): SharedViewData =
        RowViewData(
            id = "transaction_row_$id",
            spacing = 16,
            fillMaxWidth = true,
            paddingStart = 16,
            items =
            listOfNotNull<SharedViewData>(
                image,
                transactionItemDetails(this),
                SpacerViewData(
                    id = "transaction_spacer_$id",
                ),
            ),
        )

    /**
     * The lines are view data taken from the item, and null ones are dropped. The column can
     * therefore hold anywhere from zero to three lines.
     */
    private fun transactionItemDetails(item: TransactionListItem): SharedViewData =
        BoxViewData(
            id = "transaction_details_box_${item.id}",
            contentAlignment = SharedAlignment.CENTER_START,
            content =
            ColumnViewData(
                id = "transaction_details_column_${item.id}",
                spacing = 2,
                items =
                listOfNotNull(
                    item.equipmentName,
                    item.jobsiteName,
                    item.equipmentStatus,
                ),
            ),
        )

    /**
     * Like the service-requests header, the localized pickup header is uppercased before display.
     */
    private fun pickupRequestsTitle(): RowViewData =
        RowViewData(
            id = "pickup_requests_title_row",
            paddingVertical = 8,
            fillMaxWidth = true,
            items =
            listOf(
                DashboardTextStyles.sectionHeader(
                    id = "pickup_requests_title_text",
                    text = localized("pickup_requested").uppercase(),
                    paddingHorizontal = 16,
                ),
                SpacerViewData(
                    id = "pickup_requests_title_spacer",
                ),
            ),
        )

    /**
     * An empty pickup list shows its own message. Otherwise each request goes through the shared
     * transaction row builder.
     */
    private fun pickupRequestsList(items: List<TransactionListItem>): SharedViewData {
        if (items.isEmpty()) {
            return pickupRequestsEmptyState()
        }

        return ColumnViewData(
            id = "pickup_requests_list_column",
            items = items.map { transactionItemView(it) },
        )
    }

    private fun pickupRequestsEmptyState(): TextViewData =
        DashboardTextStyles.emptyBody(
            id = "pickup_requests_empty_state",
            text = localized("you_dont_have_pickup_requested"),
            paddingHorizontal = 16,
        )

    /**
     * The list shows at most three contracts, but the button gets the full count. For example, 5
     * contracts give three rows and a button reading "(5)". With 0 contracts the empty message
     * appears and the button still shows "(0)".
     */
    private fun contractsSection(contracts: List<ContractData>): SharedViewData {
        return ColumnViewData(
            id = "contracts_section",
            items = listOf(
                contractsTitle(),
                contractsList(contracts),
                seeAllContractsButton(contracts.size),
            ),
        )
    }

    private fun contractsTitle(): RowViewData {
        return RowViewData(
            id = "contracts_title_row",
            paddingVertical = 8,
            fillMaxWidth = true,
            items = listOf(
                DashboardTextStyles.sectionHeader(
                    id = "contracts_title_text",
                    text = localized("contracts"),
                    paddingHorizontal = 16,
                ),
                SpacerViewData(
                    id = "contracts_title_spacer",
                ),
            ),
        )
    }

    /**
     * take(3) caps the visible rows. The remaining contracts are reachable only through the
     * see-all button.
     */
    private fun contractsList(contracts: List<ContractData>): SharedViewData {
        if (contracts.isEmpty()) {
            return contractsEmptyState()
        }

        return ColumnViewData(
            id = "contracts_list",
            items = contracts.take(3).map { contractItemView(it) },
        )
    }

    /**
     * Follows the same tablet rule as the reservations button: full width on a tablet, fixed 280
     * on a phone. The button text appends the total count in parentheses after the localized
     * label.
     */
    private fun seeAllContractsButton(totalCount: Int): SharedViewData {
        val isTablet = formFactorProvider.isTablet()
        return RowViewData(
            id = "see_all_contracts_row",
            fillMaxWidth = true,
            paddingTop = 8,
            paddingBottom = 16,
            paddingHorizontal = 16,
            items = listOf(
                SpacerViewData(
                    id = "see_all_contracts_spacer_left",
                ),
                ButtonViewData(
                    id = "see_all_contracts_button",
                    text = "${localized("see_all_contracts")} ($totalCount)",
                    type = SharedThemeButton.outlined,
                    fillMaxWidth = isTablet,
                    url = "contracts_list",
                    paddingHorizontal = 8,
                    width = if (isTablet) null else 280,
                ),
                SpacerViewData(
                    id = "see_all_contracts_spacer_right",
                ),
            ),
        )
    }

    private fun contractsEmptyState(): TextViewData {
        return DashboardTextStyles.emptyBody(
            id = "contracts_empty_state",
            text = localized("you_dont_have_contracts"),
            paddingHorizontal = 16,
        )
    }

    /**
     * Each contract links to contract details by its transId, and that id also makes the column
     * and divider ids unique.
     */
    private fun contractItemView(contract: ContractData): SharedViewData {
        val contractId = contract.transId

        return ColumnViewData(
            id = "contract_item_$contractId",
            url = TransactionDeepLink.contractDetails(contractId),
            padding = 16,
            items = listOf(
                contractRowContent(contract),
                DividerViewData(
                    id = "contract_divider_$contractId",
                    paddingTop = 8,
                    paddingBottom = 8,
                ),
            ),
        )
    }

    /**
     * An itemCount of 1 gives "1 item", and 0 or 2 give "0 items" and "2 items". The start date is
     * formatted without the year in the system default time zone. A null date, or a formatter that
     * returns null, gives an empty string, and then the line shows the item count alone. The
     * suffix wording and "Contract #" are fixed strings, not localized keys.
     */
    private fun contractRowContent(contract: ContractData): SharedViewData {
        val contractId = contract.transId
        val itemCount = contract.itemCount
        val plural = if (itemCount != 1) "s" else ""
        val itemsText = "$itemCount item$plural"

        val startDateText = contract.rentalStartDate?.let { date ->
            dateFormatter.formatDate(date, SharedDateTimeFormat.DATE_ONLY_NO_YEAR, TimeZone.currentSystemDefault()) ?: ""
        } ?: ""

        val infoText = if (startDateText.isNotEmpty()) {
            "$itemsText | Rental start at $startDateText"
        } else {
            itemsText
        }

        return ColumnViewData(
            id = "contract_content_$contractId",
            spacing = 2,
            paddingStart = 16,
            items = listOf(
                DashboardTextStyles.itemDetail(
                    id = "contract_jobsite_$contractId",
                    text = contract.jobsiteName.uppercase(),
                ),
                DashboardTextStyles.itemTitle(
                    id = "contract_number_$contractId",
                    text = "Contract #$contractId",
                ),
                DashboardTextStyles.itemDetail(
                    id = "contract_details_$contractId",
                    text = infoText,
                ),
            ),
        )
    }

    /**
     * Utility function to determine RentOrHireAvailability based on country and isOrsAvailable flag.
     */
    private fun getHireRentType(
        isOrsAvailable: Boolean,
        country: Country,
    ): RentOrHireAvailability =
        when {
            // Missing ORS availability gives NONE for any country. This check comes first, so
            // Australia without ORS is also NONE.
            !isOrsAvailable -> RentOrHireAvailability.NONE
            // With ORS available, Australia gets HIRE wording and every other country gets RENT.
            country == Country.Australia -> RentOrHireAvailability.HIRE
            else -> RentOrHireAvailability.RENT
        }
}
