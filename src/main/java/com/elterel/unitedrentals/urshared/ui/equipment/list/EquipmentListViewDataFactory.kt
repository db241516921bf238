/*
 * Builds the view-data trees for the equipment list screen: a loading skeleton with an animation,
 * empty, no-results and no-account states, and the list itself with transactions grouped by
 * jobsite name. create joins each transaction to its TransactionListItem by id and emits one
 * SectionViewData per jobsite in a scrolling column. It reuses sections held in an instance-level
 * cache and row views held on the list items. createLazy instead emits a flat LazyColumnViewData
 * of sticky header rows and caller-mapped rows, with no caching. The section cache is pruned on
 * every create call and emptied by clearSectionCache, so it only ever holds jobsites from the
 * latest list.
 */
package com.elterel.unitedrentals.urshared.ui.equipment.list

import com.elterel.unitedrentals.urshared.app.presentation.DeviceFormFactorProvider
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedFontWeight
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeButton
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeIcon
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeTypo
import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.BoxViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ButtonViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ColumnViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.DividerViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.FilterChipViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ImageViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.LazyColumnViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.LottieAsset
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.LottieViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RoundedCorners
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SectionHeaderRowData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SectionViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SpacerViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.filterChipColors
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.filterChipShape
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.HorizontalAlignment
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.SharedAlignment
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.VerticalAlignment
import com.elterel.unitedrentals.urshared.app.utils.deeplink.feature.TransactionDeepLink
import com.elterel.unitedrentals.urshared.feature.order.verify.entity.ReservationVerificationResult
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.urshared.transactions.entity.Country
import com.elterel.unitedrentals.urshared.transactions.entity.FilterType
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionStatus
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionType
import com.elterel.unitedrentals.urshared.transactions.viewdata.TransactionListItem
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.DashboardTextStyles
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SharedViewDataFactory
import com.elterel.unitedrentals.urshared.transactions.viewdata.mapper.CopyShareTextBuilder
import com.elterel.unitedrentals.urshared.ui.filter.model.FilterPill

import kotlinx.serialization.Serializable

/**
 * Creates ViewData for the equipment list screen, with the equipment grouped by jobsite.
 */
class EquipmentListViewDataFactory(
    private val copyShareTextBuilder: CopyShareTextBuilder,
    regionConfigurationManager: RegionConfigurationManager,
    sharedTextProvider: SharedTextProvider,
    formFactorProvider: DeviceFormFactorProvider
) : SharedViewDataFactory(regionConfigurationManager, sharedTextProvider, formFactorProvider) {

    /**
     * Snapshot of the inputs a cached jobsite section was built from. The ids are kept in their
     * sorted order, so the same transactions in a different order count as a change.
     */
    private class CachedJobsiteSection(
        val transactionIds: List<String>,
        val isEmployee: Boolean,
        val section: SectionViewData
    )

    // A jobsite section is reused as long as its transaction ids and the employee flag are unchanged.
    private val sectionCache = mutableMapOf<String, CachedJobsiteSection>()

    /**
     * Orders transactions within a jobsite for createLazy: reservations first, then by start date
     * ascending, then by case-insensitive name.
     */
    private val transactionOnlyComparator = Comparator<Transaction> { t1, t2 ->
        val t1IsRes = t1.transType == TransactionType.RESERVATION
        val t2IsRes = t2.transType == TransactionType.RESERVATION
        /**
         * Reservations get priority 0 and every other type 1, so any reservation sorts before any
         * rental regardless of dates.
         */
        val t1TypePriority = if (t1IsRes) 0 else 1
        val t2TypePriority = if (t2IsRes) 0 else 1
        val t1TypePrioCompare = t1TypePriority.compareTo(t2TypePriority)
        var secondaryComparison: Int

        if (t1TypePrioCompare != 0) {
            secondaryComparison = t1TypePrioCompare
        } else {
            // A missing start date sorts after any present one. For example, a rental starting on
            // some date comes before a rental with a null startDateTime, and two nulls tie and
            // fall through to the name check.
            secondaryComparison =
                if (t1.startDateTime == null && t2.startDateTime == null) 0
                else if (t1.startDateTime == null) 1
                else if (t2.startDateTime == null) -1
                else t1.startDateTime!!.compareTo(t2.startDateTime!!)

            // Names are lowercased, so "Excavator" and "excavator" compare equal. Because
            // sortedWith is stable, such ties keep their input order.
            if (secondaryComparison == 0) {
                val t1Name = t1.name.lowercase()
                val t2Name = t2.name.lowercase()
                secondaryComparison = t1Name.compareTo(t2Name)
            }
        }

        secondaryComparison
    }

    /**
     * Skeleton shown while loading. The shimmering list is listed first and the centered animation
     * with its text second in the same full-size box.
     */
    override fun createLoading(): SharedViewData {
        // Template for one placeholder row, passed to repeatingShimmer below. Its shape follows
        // equipmentRowView: a 64x64 image beside header, name, status and action-button lines,
        // then a divider.
        val rowSkeleton = ColumnViewData(
            id = "equipment-loading-row-template", spacing = 12, fillMaxWidth = true,
            paddingStart = 16, paddingEnd = 16, paddingTop = 12, paddingBottom = 8,
            items = listOf(
                RowViewData(
                    id = "equipment-loading-row-content", spacing = 12, verticalAlignment = VerticalAlignment.TOP, fillMaxWidth = true,
                    items = listOf(
                        shimmerLine("equipment-loading-image", width = 64, height = 64),
                        ColumnViewData(
                            id = "equipment-loading-details", spacing = 7, fillMaxWidth = true,
                            items = listOf(
                                shimmerLine("equipment-loading-header", widthRatio = 0.4f, height = 8, minWidth = 96, maxWidth = 180),
                                shimmerLine("equipment-loading-name", widthRatio = 0.86f, height = 12, minWidth = 180, maxWidth = 340),
                                shimmerLine("equipment-loading-status", widthRatio = 0.36f, height = 10, minWidth = 96, maxWidth = 160),
                                SpacerViewData(id = "equipment-loading-action-spacer", height = 4),
                                shimmerLine("equipment-loading-action", widthRatio = 0.75f, height = 30, minWidth = 120, maxWidth = 320)
                            )
                        )
                    )
                ),
                shimmerLine("equipment-loading-divider", height = 1, fillMaxWidth = true)
            )
        )
        val loadingLottie = BoxViewData(
            id = "equipment-loading-lottie-wrapper", contentAlignment = SharedAlignment.CENTER, fillMaxSize = true,
            content = ColumnViewData(
                id = "equipment-loading-lottie-column", horizontalAlignment = HorizontalAlignment.CENTER,
                items = listOf(
                    LottieViewData(id = "equipment-loading-lottie", asset = LottieAsset.SKID_STEER_COMBO),
                    DashboardTextStyles.loadingText("equipment-loading-text", localized("locating_your_equipment"))
                )
            )
        )
        // Scrolling background mimicking the loaded screen: a row of three filter-chip
        // placeholders, a section header line, repeated rows, and the same 100-high bottom gap
        // that mainContent appends.
        val activitySkeleton = ColumnViewData(
            id = "equipment-loading-background", fillMaxWidth = true, fillMaxHeight = true, spacing = 8,
            verticallyScroll = true,             items = listOf(
                RowViewData(
                    id = "equipment-loading-filters", spacing = 8, paddingTop = 8, paddingEnd = 16,                     items = listOf(
                        shimmerLine("equipment-loading-filter-1", width = 96, height = 32),
                        shimmerLine("equipment-loading-filter-2", width = 116, height = 32),
                        shimmerLine("equipment-loading-filter-3", width = 132, height = 32)
                    )
                ),
                shimmerLine(
                    "equipment-loading-section-header", widthRatio = 0.44f, height = 12, minWidth = 140, maxWidth = 260,
                    paddingStart = 16, paddingEnd = 16, paddingTop = 12, paddingBottom = 4
                ),
                repeatingShimmer("equipment-loading-rows", rowSkeleton, itemHeight = 124, minCount = 6),
                SpacerViewData(id = "equipment-loading-bottom-spacer", height = 100)
            )
        )

        return BoxViewData(
            id = "equipment-loading", fillMaxSize = true, contentAlignment = SharedAlignment.TOP_START,
            items = listOf(activitySkeleton, loadingLottie)
        )
    }

    /**
     * Drops every cached jobsite section, so the next create rebuilds each one. The per-item row
     * views stored on TransactionListItem are not touched by this.
     */
    fun clearSectionCache() {
        sectionCache.clear()
    }

    /**
     * Public entry for the eager list. It forwards to mainContent, whose parameters put isEmployee
     * before accountCountryCode, so the arguments are passed positionally in that order.
     */
    fun create(
        transactions: List<Transaction>,
        listItems: List<TransactionListItem>,
        filterPills: List<FilterPill> = emptyList(),
        accountCountryCode: String,
        isEmployee: Boolean = false,
        onClearFilters: (() -> Unit)? = null,
        onToggleServiceRequest: (() -> Unit)? = null
    ): SharedViewData = mainContent(transactions, listItems, filterPills, isEmployee, accountCountryCode, onClearFilters, onToggleServiceRequest)

    /**
     * Builds the list as flat rows for a lazy column. Each transaction becomes a row through
     * mapTransactionToRow, and this path neither reads nor writes sectionCache.
     */
    fun createLazy(
        transactions: List<Transaction>,
        mapTransactionToRow: (Transaction) -> EquipmentRowData,
        filterPills: List<FilterPill> = emptyList(),
        onClearFilters: (() -> Unit)? = null,
        onToggleServiceRequest: (() -> Unit)? = null
    ): SharedViewData {
        // Transactions without a jobsite are grouped under the localized unknown-jobsite label.
        // Groups are ordered by lowercased name and rows within a group by
        // transactionOnlyComparator.
        val groupedByJobsite = transactions
            .groupBy { it.jobsite?.name ?: localized("unknown_jobsite") }
            .map { it.key to it.value.sortedWith(transactionOnlyComparator) }
            .sortedBy { it.first.lowercase() }

        // Capacity is one entry per transaction plus one header per group, which is exactly how
        // many rows are added below.
        val items = ArrayList<RowData>(transactions.size + groupedByJobsite.size)
        // Sized so all header keys fit under HashSet's default 0.75 load factor without rehashing.
        // For example, 3 groups give 3*4/3+1 = 5.
        val stickyHeaderIds = HashSet<String>(groupedByJobsite.size * 4 / 3 + 1)

        groupedByJobsite.forEach { (jobsiteName, rows) ->
            val headerId = "jobsite_header_${jobsiteName.hashCode()}"
            stickyHeaderIds.add(headerId)
            items.add(SectionHeaderRowData(key = headerId, text = jobsiteName))

            // The last row of each group is copied with showDividerBelow = false, and other rows
            // keep whatever the mapper set. For a group of 3, only index 2 is changed.
            val lastIndex = rows.lastIndex
            rows.forEachIndexed { index, transaction ->
                items.add(mapTransactionToRow(transaction).let { if (index == lastIndex) it.copy(showDividerBelow = false) else it })
            }
        }

        return LazyColumnViewData(
            id = "equipment_lazy_list",
            rows = items,
            stickyHeaderKeys = stickyHeaderIds,
            header = if (filterPills.isNotEmpty()) {
                filterPillsView(filterPills, onClearFilters, onToggleServiceRequest)
            } else null,
            spacing = 0,
            fillMaxWidth = true,
            fillMaxHeight = true,
            paddingBottom = 100,
        )
    }

    /**
     * Delegates to the base-class empty state using the empty-equipment animation asset.
     */
    override suspend fun createEmptyState(showAnimation: Boolean): SharedViewData =
        createEmptyState(showAnimation, LottieAsset.EMPTY_EQUIPMENT_LIST)

    /**
     * Shown when filters leave nothing to display. The filter row stays on top when there are
     * pills, and a clear-all button calls onClearAll.
     */
    fun createNoResultsState(
        filterPills: List<FilterPill> = emptyList(),
        onClearFilters: (() -> Unit)? = null,
        onToggleServiceRequest: (() -> Unit)? = null,
        onClearAll: (() -> Unit)? = null
    ): SharedViewData {
        val title = localized("no_results_found")
        val subtitle = localized("try_new_search_and_filter")
        // The image below is a static vector tinted with the accent color. Its side is 160 on
        // tablets and 120 otherwise.
        val animationSize = if (formFactorProvider.isTablet()) 160 else 120

        val content = ColumnViewData(
            id = "equipment-no-results-centered-content", horizontalAlignment = HorizontalAlignment.CENTER,
            items = listOf(
                ImageViewData(
                    id = "equipment-no-results-animation", vector = SharedThemeIcon.noResult, contentDescription = title,
                    width = animationSize, height = animationSize, tint = SharedThemeColor.accent
                ),
                DashboardTextStyles.emptyTitle("equipment-no-results-title", title, paddingTop = 24),
                DashboardTextStyles.emptySubtitle("equipment-no-results-subtitle", subtitle, paddingTop = 8, paddingHorizontal = 32),
                ColumnViewData(
                    id = "equipment-no-results-buttons", spacing = 8, horizontalAlignment = HorizontalAlignment.CENTER, paddingTop = 24,
                    items = listOf(
                        ButtonViewData(
                            id = "clear_all", text = localized("clear_all"), type = SharedThemeButton.filled,
                            fillMaxWidth = true, width = 350, action = onClearAll
                        )
                    )
                )
            )
        )

        // The centered box sits between a top and a bottom spacer inside a vertically scrolling
        // column.
        return ColumnViewData(
            id = "equipment-no-results-state",
            fillMaxWidth = true, fillMaxHeight = true, verticallyScroll = true, spacing = 8,
            items = buildList {
                if (filterPills.isNotEmpty()) {
                    add(filterPillsView(filterPills, onClearFilters, onToggleServiceRequest))
                }
                add(SpacerViewData(id = "equipment-no-results-top-spacer"))
                add(
                    BoxViewData(
                        id = "equipment-no-results-centered-box", fillMaxWidth = true, fillMaxHeight = true,
                        contentAlignment = SharedAlignment.CENTER, content = content
                    )
                )
                add(SpacerViewData(id = "equipment-no-results-bottom-spacer"))
            }
        )
    }

    /**
     * Delegates to the base-class no-account state with the same empty-equipment animation asset
     * used for the empty state.
     */
    suspend fun createNoAccountState(): SharedViewData =
        createNoAccountState(LottieAsset.EMPTY_EQUIPMENT_LIST)

    /**
     * Builds the eager list as filter row (if any), one section per jobsite in grouped order, then
     * a 100-high bottom spacer. It also prunes sectionCache as a side effect.
     */
    private fun mainContent(
        transactions: List<Transaction>,
        listItems: List<TransactionListItem>,
        filterPills: List<FilterPill>,
        isEmployee: Boolean,
        accountCountryCode: String,
        onClearFilters: (() -> Unit)? = null,
        onToggleServiceRequest: (() -> Unit)? = null
    ): ColumnViewData {
        val children = buildList {
            if (filterPills.isNotEmpty()) {
                add(filterPillsView(filterPills, onClearFilters, onToggleServiceRequest))
            }

            if (transactions.isNotEmpty()) {
                // A jobsite whose transactions all lack a matching list item still appears here
                // with an empty list, and so yields a section with no items.
                val grouped = groupByJobsite(transactions, listItems)
                val seenJobsiteNames = mutableSetOf<String>()

                grouped.forEach { (jobsiteName, items) ->
                    seenJobsiteNames.add(jobsiteName)
                    add(getOrCreateJobsiteSection(jobsiteName, items, isEmployee, accountCountryCode))
                }

                // Removes cache entries for jobsites not in this call. The cache therefore never
                // holds more entries than the latest list has jobsites.
                sectionCache.keys.retainAll(seenJobsiteNames)
            } else {
                // With no transactions at all, every cached section is discarded.
                sectionCache.clear()
            }

            add(
                BoxViewData(
                    id = "bottom_spacer", height = 100,
                    content = ColumnViewData(id = "empty_spacer_content", items = emptyList())
                )
            )
        }

        return ColumnViewData(
            id = "main_content_column", fillMaxWidth = true, spacing = 8, verticallyScroll = true,
            items = children
        )
    }

    /**
     * Pairs each transaction with the list item of the same id and drops transactions that have
     * none. List items with no transaction are ignored, and for duplicate list-item ids
     * associateBy keeps the last one. Groups are sorted by lowercased jobsite name, and the items
     * in each group by transactionComparator.
     */
    private fun groupByJobsite(
        transactions: List<Transaction>,
        listItems: List<TransactionListItem>
    ): List<Pair<String, List<TransactionListItemWithTransaction>>> {
        val listItemsById = listItems.associateBy { it.id }
        val transactionsByJobsite = transactions.groupBy { it.jobsite?.name ?: localized("unknown_jobsite") }

        return transactionsByJobsite.mapValues { entry ->
            entry.value
                .mapNotNull { transaction ->
                    listItemsById[transaction.id]?.let { TransactionListItemWithTransaction(transaction, it) }
                }
                .sortedWith(transactionComparator)
        }.toList().sortedBy { it.first.lowercase() }
    }

    /**
     * One chip per pill, in pill order. Clear and service-request chips run callbacks, while every
     * other chip navigates via its deep-link url and has no action.
     */
    private fun filterPillsView(pills: List<FilterPill>, onClearFilters: (() -> Unit)? = null, onToggleServiceRequest: (() -> Unit)? = null): SharedViewData = RowViewData(
        id = "filters_row", spacing = 8, paddingTop = 8, paddingEnd = 16,         items = pills.map { pill ->
            when {
                // Checked first, so a pill flagged as the clear button becomes the clear chip
                // whatever its type.
                pill.isClearButton -> FilterChipViewData(
                    id = "filter_clear",
                    text = localized("x_clear_filters"),
                    url = null,
                    isSelected = false,
                    shape = filterChipShape(),
                    colors = filterChipColors(),
                    action = onClearFilters
                )
                pill.type == FilterType.SERVICE_REQUEST -> FilterChipViewData(
                    id = "filter_service_request_toggle",
                    text = localized("service_request"),
                    url = null,
                    isSelected = pill.isSelected,
                    shape = filterChipShape(),
                    colors = filterChipColors(),
                    action = onToggleServiceRequest
                )
                else -> {
                    val (id, text, url) = getFilterPillIdTextAndUrl(pill)
                    FilterChipViewData(
                        id = id, text = text, url = url,
                        isSelected = pill.isSelected,
                        shape = filterChipShape(),
                        colors = filterChipColors()
                    )
                }
            }
        }
    )

    /**
     * Maps each known filter type to a chip id, a localized label and a deep link into that filter
     * for the equipment tab. Any other type gets an id from the pill name lowercased with spaces
     * turned to underscores, for example "Rental Type" gives "filter_rental_type". Its raw name is
     * the label and it has no url.
     */
    private fun getFilterPillIdTextAndUrl(filterPill: FilterPill): Triple<String, String, String?> = when (filterPill.type) {
        FilterType.STATUS -> Triple("filter_status", localized("status"), TransactionDeepLink.statusFilter(EQUIPMENT_LIST_TAB))
        FilterType.ORDERED_BY -> Triple("filter_ordered_by", localized("ordered_by"), TransactionDeepLink.orderedByFilter(EQUIPMENT_LIST_TAB))
        FilterType.JOBSITE -> Triple("filter_jobsite", localized("jobsite"), TransactionDeepLink.jobsiteFilter(EQUIPMENT_LIST_TAB))
        FilterType.PURCHASE_ORDER -> Triple("filter_purchase_order", localized("purchase_order"), TransactionDeepLink.purchaseOrderFilter(EQUIPMENT_LIST_TAB))
        FilterType.EQUIPMENT_NAME -> Triple("filter_equipment_name", localized("equipment_name"), TransactionDeepLink.equipmentNameFilter(EQUIPMENT_LIST_TAB))
        FilterType.CONTRACT_ID -> Triple("filter_contract_id", localized("contract_id"), TransactionDeepLink.contractIdFilter(EQUIPMENT_LIST_TAB))
        else -> Triple("filter_${filterPill.name.lowercase().replace(" ", "_")}", filterPill.name, null)
    }

    /**
     * Returns the cached section only when the ordered id list and the employee flag both match
     * the cached ones. Otherwise it builds a new section and replaces the cache entry.
     * accountCountryCode and item contents are not compared, so changes to them alone do not
     * rebuild a cached section; clearSectionCache does.
     */
    private fun getOrCreateJobsiteSection(
        jobsiteName: String,
        itemsForJobsite: List<TransactionListItemWithTransaction>,
        isEmployee: Boolean,
        accountCountryCode: String
    ): SectionViewData {
        val newTransactionIds = itemsForJobsite.map { it.transaction.id }
        val cached = sectionCache[jobsiteName]

        val sectionToUse =
            if (cached != null && cached.transactionIds == newTransactionIds && cached.isEmployee == isEmployee) {
                cached.section
            } else {
                createJobsiteSection(jobsiteName, itemsForJobsite, isEmployee, accountCountryCode)
                    .also { newSection ->
                        sectionCache[jobsiteName] = CachedJobsiteSection(newTransactionIds, isEmployee, newSection)
                    }
            }

        return sectionToUse
    }

    /**
     * Each list item carries two cached views, one built as the last row (no divider) and one as a
     * middle row. Each slot is tagged with the employee flag it was built for. A slot is reused
     * only when its flag matches, so an item moving between last and middle positions uses the
     * other slot instead of the stale one. Newly built views are written back onto the
     * TransactionListItem passed in.
     */
    private fun createJobsiteSection(
        jobsiteName: String,
        itemsForJobsite: List<TransactionListItemWithTransaction>,
        isEmployee: Boolean,
        accountCountryCode: String
    ): SectionViewData {
        return SectionViewData(
            id = "jobsite_section_${jobsiteName.hashCode()}",
            header = BoxViewData(
                id = "jobsite_header_box_${jobsiteName.hashCode()}", fillMaxWidth = true, paddingBottom = 8,
                backgroundColor = SharedThemeColor.background, contentAlignment = SharedAlignment.CENTER_START,
                content = DashboardTextStyles.sectionHeader("jobsite_header_${jobsiteName.hashCode()}", jobsiteName, paddingStart = 16)
            ),
            items = itemsForJobsite.mapIndexed { index, item ->
                val isLast = index == itemsForJobsite.lastIndex
                val listItem = item.listItem
                val cachedView = if (isLast) {
                    listItem.cachedEquipmentItemViewLast?.takeIf { listItem.cachedEquipmentItemViewLastIsEmployee == isEmployee }
                        ?: run {
                            equipmentItemView(item, true, isEmployee, accountCountryCode)
                                .also { listItem.cachedEquipmentItemViewLast = it; listItem.cachedEquipmentItemViewLastIsEmployee = isEmployee }
                        }
                } else {
                    listItem.cachedEquipmentItemView?.takeIf { listItem.cachedEquipmentItemViewIsEmployee == isEmployee }
                        ?: run {
                            equipmentItemView(item, false, isEmployee, accountCountryCode)
                                .also { listItem.cachedEquipmentItemView = it; listItem.cachedEquipmentItemViewIsEmployee = isEmployee }
                        }
                }
                cachedView
            },
            itemSpacing = 0
        )
    }

    /**
     * The whole column opens the transaction's detail deep link and carries the copy/share text. A
     * divider follows the row unless it is the last in its section.
     */
    private fun equipmentItemView(itemWithTransaction: TransactionListItemWithTransaction, isLast: Boolean, isEmployee: Boolean, accountCountryCode: String): ColumnViewData {
        val transaction = itemWithTransaction.transaction
        val listItem = itemWithTransaction.listItem

        return ColumnViewData(
            id = "equipment_item_${listItem.id}", paddingStart = 16,             url = TransactionDeepLink.details(listItem.id, transaction.transType),
            copyShareText = copyShareTextBuilder.equipmentListItem(transaction),
            items = buildList {
                add(equipmentRowView(listItem, transaction, isEmployee, accountCountryCode))
                if (!isLast) {
                    add(DividerViewData(id = "equipment_divider_${listItem.id}", paddingTop = 4, paddingBottom = 12))
                }
            }
        )
    }

    /**
     * The row is made of the list item's prebuilt image, the details column, and a trailing
     * spacer.
     */
    private fun equipmentRowView(listItem: TransactionListItem, transaction: Transaction, isEmployee: Boolean, accountCountryCode: String) = RowViewData(
        id = "equipment_row_${listItem.id}", spacing = 12, verticalAlignment = VerticalAlignment.TOP,
        fillMaxWidth = true, paddingEnd = 16,
        items = listOf(
            listItem.image,
            equipmentDetailsColumn(listItem, transaction, isEmployee, accountCountryCode),
            SpacerViewData(id = "equipment_spacer_${listItem.id}")
        )
    )

    /**
     * Lines appear in a fixed order: header, name, reservation quantity, return-date status
     * (non-reservations only), equipment status, optional ticket, verification status, delivery,
     * instruction, pickup and on-rent quantities, verification extras, and the quick-actions
     * button last.
     */
    private fun equipmentDetailsColumn(listItem: TransactionListItem, transaction: Transaction, isEmployee: Boolean, accountCountryCode: String): BoxViewData {
        val verificationVm = reservationVerificationViewData(transaction, isEmployee, accountCountryCode)

        return BoxViewData(
            id = "equipment_details_box_${listItem.id}",
            contentAlignment = SharedAlignment.TOP_START,
            content = ColumnViewData(
                id = "equipment_details_column_${listItem.id}",
                spacing = 2,
                items = buildList {
                    add(listItem.header)
                    add(listItem.equipmentName)
                    if (listItem.isReservation) {
                        val quantityLabel = listItem.quantityReservationLabel
                        val quantityValue = listItem.quantityReservationValue
                        // A quantity row is added only when both its label and its value are
                        // present; either alone is dropped. The same rule holds for the pickup and
                        // on-rent rows below.
                        if (quantityLabel != null && quantityValue != null) {
                            add(
                                RowViewData(
                                    id = "quantity_row_${listItem.id}",
                                    spacing = 0,
                                    items = listOf(quantityLabel, quantityValue)
                                )
                            )
                        }
                    }
                    if (!listItem.isReservation) {
                        add(listItem.returnDateStatus)
                    }
                    add(listItem.equipmentStatus)
                    listItem.requestTicket?.let { add(it) }
                    verificationVm?.status?.let { add(it) }
                    listItem.deliveryStatus?.let { add(it) }
                    listItem.reservationInstruction?.let { add(it) }
                    val quantityOnPickupLabel = listItem.quantityOnPickupLabel
                    val quantityOnPickupValue = listItem.quantityOnPickupValue
                    if (quantityOnPickupLabel != null && quantityOnPickupValue != null) {
                        add(
                            RowViewData(
                                id = "quantity_pickup_row_${listItem.id}",
                                spacing = 0,
                                items = listOf(quantityOnPickupLabel, quantityOnPickupValue)
                            )
                        )
                    }
                    val quantityOnRentLabel = listItem.quantityOnRentLabel
                    val quantityOnRentValue = listItem.quantityOnRentValue
                    if (quantityOnRentLabel != null && quantityOnRentValue != null) {
                        add(
                            RowViewData(
                                id = "quantity_rent_row_${listItem.id}",
                                spacing = 0,
                                items = listOf(quantityOnRentLabel, quantityOnRentValue)
                            )
                        )
                    }
                    // Only non-employees see the verification info box and verify button. The
                    // status line above is shown to both.
                    if (!isEmployee) {
                        verificationVm?.infoBox?.let { add(it) }
                        verificationVm?.verifyButton?.let { add(it) }
                    }
                    add(
                        BoxViewData(
                            id = "quick_action_container_${listItem.id}",
                            width = EQUIPMENT_ACTION_BUTTON_WIDTH,
                            paddingTop = 8,
                            content = ButtonViewData(
                                id = "quick_action_button_${listItem.id}",
                                text = localized("quick_actions"), type = SharedThemeButton.outlined,
                                fontWeight = SharedFontWeight.Bold, fillMaxWidth = true,                                 url = TransactionDeepLink.quickActions(listItem.id)
                            )
                        )
                    )
                }
            )
        )
    }

    /**
     * Returns null unless the transaction is reserved for delivery or branch pickup, and also null
     * for accounts in the AU/NZ/EU country list. Otherwise the verification result picks the
     * variant: AVAILABLE gives an orange clock status plus a verify button; UNAVAILABLE gives a
     * status plus an explanatory note box; CONFIRMED gives a status only; a null result gives
     * null.
     */
    fun reservationVerificationViewData(transaction: Transaction, isEmployee: Boolean, accountCountryCode: String): ReservationVerificationViewData? {
        if (!transaction.hasStatus(reservationVerificationStatuses)) return null

        // The comparison ignores case on both sides, so "au" matches a country code "AU".
        val isAuNzEuCountry = Country.auNzEuCountries.map { it.countryCode.uppercase() }
            .contains(accountCountryCode.uppercase())
        if (isAuNzEuCountry) return null

        return when (transaction.reservationVerificationStatus) {
            ReservationVerificationResult.AVAILABLE ->
                ReservationVerificationViewData(
                    status = reservationVerificationStatus(transaction, localized("ready_for_verification"), SharedThemeIcon.clock, SharedThemeColor.orange),
                    verifyButton = if (!isEmployee) {
                        BoxViewData(
                            id = "verify_reservation_container_${transaction.id}",
                            width = EQUIPMENT_ACTION_BUTTON_WIDTH,
                            paddingTop = 8,
                            content =
                                ButtonViewData(
                                    id = "verify_reservation_button_${transaction.id}",
                                    text = localized("verify_reservation"), type = SharedThemeButton.filled,
                                    fontWeight = SharedFontWeight.Bold, fillMaxWidth = true,                                     url = TransactionDeepLink.verifyReservation(transaction.id)
                                )
                        )
                    } else null
                )

            ReservationVerificationResult.UNAVAILABLE ->
                ReservationVerificationViewData(
                    status = reservationVerificationStatus(transaction, localized("verification_required"), SharedThemeIcon.infoCircle, SharedThemeColor.accent),
                    infoBox = if (!isEmployee) {
                        BoxViewData(
                            id = "verification_required_info_container_${transaction.id}", paddingTop = 8,
                            content = BoxViewData(
                                id = "verification_required_info_box_${transaction.id}", fillMaxWidth = true,
                                backgroundColor = SharedThemeColor.offWhite, roundedCorners = RoundedCorners(8, 8, 8, 8),
                                content = TextViewData(
                                    id = "verification_required_info_${transaction.id}",
                                    text = localized("transactional_details_verify_verification_required_note"),
                                    color = SharedThemeColor.textPrimary,
                                    typo = SharedThemeTypo.callout, paddingHorizontal = 8, paddingVertical = 8
                                )
                            )
                        )
                    } else null
                )

            ReservationVerificationResult.CONFIRMED ->
                ReservationVerificationViewData(
                    status = reservationVerificationStatus(transaction, localized("verified_reservation"), SharedThemeIcon.verified, SharedThemeColor.accent)
                )

            null -> null
        }
    }

    /**
     * Shared status line for all verification variants. The text is uppercased, and the icon tint
     * uses the same color as the text.
     */
    private fun reservationVerificationStatus(
        transaction: Transaction,
        text: String,
        icon: SharedThemeIcon,
        color: SharedThemeColor
    ) = TextViewData(
        id = "reservation_verification_status_${transaction.id}", text = text.uppercase(), leadingIcon = icon,
        color = color, iconTint = color, typo = SharedThemeTypo.footnote, fontWeight = SharedFontWeight.Normal,
    )

    /**
     * Renders a row with fixed inputs: a non-employee viewer and country code "US".
     */
    internal fun previewEquipmentRowView(listItem: TransactionListItem, transaction: Transaction) =
        equipmentRowView(listItem, transaction, isEmployee = false, accountCountryCode = "US")

    companion object {
        // Shared by the quick-actions and verify-reservation button containers, so both buttons
        // have the same width.
        const val EQUIPMENT_ACTION_BUTTON_WIDTH = 224
        // Passed to every filter deep link so the filter opens for this tab.
        private const val EQUIPMENT_LIST_TAB = "EQUIPMENT_LIST"
        // Only transactions in one of these statuses get any verification view data.
        private val reservationVerificationStatuses = listOf(TransactionStatus.RESERVED_FOR_DELIVERY, TransactionStatus.RESERVED_FOR_BRANCH_PICKUP)
    }

    /**
     * Holds the verification parts for one row. infoBox and verifyButton stay null when the
     * variant or the employee flag does not show them.
     */
    @Serializable
    data class ReservationVerificationViewData(
        val status: TextViewData,
        val infoBox: BoxViewData? = null,
        val verifyButton: BoxViewData? = null
    )
}
