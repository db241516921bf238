/*
 * Renders Compose previews of the smart briefing equipment sheet from fixed sample contracts,
 * using a stub text provider and a stub date formatter, so the output does not depend on real
 * translations or the clock. The two sheet previews pass the same sample groups to
 * `SmartBriefingEquipmentSheetView.build` and differ only in the search query held in
 * `SmartBriefingEquipmentSheetState`. The result is wrapped in a `BoxViewData` and drawn by
 * `RenderSharedViewData` inside `UrAppTheme`. A third preview skips the sheet view and builds one
 * search-hint card per match type, working out each highlight range from where the matched
 * substring sits in the hint text. The private `group`, `equipment` and `address` helpers fill in
 * default values, so each sample item states only what makes it different.
 */
package com.elterel.unitedrentals.urshared.ui.preview

import androidx.compose.runtime.Composable

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeButton
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeIcon
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeTypo
import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.BoxViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ButtonViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ColumnViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ImageViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RoundedCorners
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextHighlightRange
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextViewData
import com.elterel.unitedrentals.urshared.app.utils.SharedDateFormatter
import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormatConfig
import com.elterel.unitedrentals.urshared.transactions.entity.Address
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionStatus
import com.elterel.unitedrentals.urshared.transactions.viewdata.TransactionListItem
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingContractSection
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingEquipment
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingEquipmentActionPermissions
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingEquipmentCategory
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingEquipmentSearchMatchHint
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingEquipmentSearchMatchType
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingEquipmentSheetData
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingEquipmentSheetState
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingEquipmentSheetView
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingSectionSelectorView
import com.elterel.unitedrentals.util.ui.theme.UrAppTheme

import kotlin.time.Instant

import kotlinx.datetime.TimeZone

/**
 * Stub provider shared by every preview here, including the section selector and the hint labels,
 * so one label resolves the same way everywhere.
 */
private val previewSheetTextProvider = object : SharedTextProvider {
    // Maps each key to its English label. A key missing from this map is not an error; see
    // `getText`.
    private val labels = mapOf(
        "day" to "day",
        "days" to "days",
        "due_soon" to "Due soon",
        "ready_for_verification" to "Ready for verification",
        "upcoming" to "Upcoming",
        "equipment" to "Equipment",
        "alerts" to "Alerts",
        "call_branch" to "Call Branch",
        "smart_briefing_search_placeholder" to "Search equipment name, ID and contract",
        "item" to "Item",
        "items" to "Items",
        "on_rent_est_return" to "Est. Return",
        "contract_id" to "Contract ID",
        "address" to "Address",
        "jobsite" to "Jobsite",
        "ordered_by" to "Ordered by",
        "pos" to "POs",
        "invoices" to "Invoices",
        "extend_rental" to "Extend rental",
        "request_pickup" to "Request Pickup",
        "directions_to_branch" to "Directions To Branch",
        "due_today" to "Due today",
        "due_in" to "Due in",
        "past_due" to "Past due",
        "pickup_in_progress" to "Pickup in progress",
        "pickup_at_branch" to "Pickup at branch",
        "branch_pickup" to "Branch pickup",
        "verify_reservation" to "Verify reservation",
        "reservation_number" to "Reservation #",
        "reserved_for_branch_pickup" to "Reserved for branch pickup",
        "reserved_for_delivery" to "Reserved for delivery",
        "at" to "at",
        "no_equipment_found" to "No equipment.",
        "smart_briefing_pickup_in_progress_warning" to
            "This contract has a pickup in progress and can't be extended here."
    )

    // Falls back to the key itself when it is not in the map. For example, `getText("foo")`
    // returns `"foo"`, so a missing label shows up on screen as its raw key instead of failing.
    override fun getText(key: String): String = labels[key] ?: key

    // Ignores `quantity` and resolves the key alone, so singular versus plural depends only on
    // which key the caller passes ("day" or "days", "item" or "items").
    override fun getTextPlural(key: String, quantity: Int): String = getText(key)
}

// Always returns the same date so previews stay stable.
private val previewSheetDateFormatter = object : SharedDateFormatter {
    // The date, format type and time zone are all ignored, so due dates, return dates and the
    // reservation start time all render as the same string.
    override fun formatDate(
        date: Instant,
        formatType: SharedDateTimeFormatConfig,
        timeZone: TimeZone
    ): String = "10/16/25"
}

/**
 * The sheet preview with the search query "new". The sample addresses use the city "Newark", so
 * the query has text it can match outside the equipment names and IDs.
 */
@Composable
fun SmartBriefingEquipmentSheetPreview() {
    // The selector gets the same stub provider as the sheet view, so section labels use the same
    // map.
    val selector = SmartBriefingSectionSelectorView(previewSheetTextProvider)
    // `build` takes the sample groups, the search state, the full action permission set and the
    // shared preview summary. It returns the sheet's view data, which is then wrapped and rendered
    // below.
    val viewData = SmartBriefingEquipmentSheetView(
        dateFormatter = previewSheetDateFormatter,
        textProvider = previewSheetTextProvider,
        sectionSelectorView = selector
    ).build(
        data = previewEquipmentGroups(),
        state = SmartBriefingEquipmentSheetState(
            searchQuery = "new"
        ),
        permissions = SmartBriefingEquipmentActionPermissions.all,
        summary = smartBriefingPreviewSummary
    )

    // The theme must wrap the rendering so that the themed colors, typography and icons named in
    // the view data can be resolved.
    UrAppTheme {
        RenderSharedViewData(
            BoxViewData(
                content = viewData,
                contentDescription = "smart_briefing_equipment_sheet_preview_container"
            )
        )
    }
}


/**
 * Builds the sheet with the same data and permissions as the preview above. The query "183000"
 * does not occur in any sample equipment ID, name, contract number, status text or address, which
 * is what gives this preview its empty case.
 */
@Composable
fun SmartBriefingEquipmentSheetEmptyPreview() {
    val selector = SmartBriefingSectionSelectorView(previewSheetTextProvider)
    val viewData = SmartBriefingEquipmentSheetView(
        dateFormatter = previewSheetDateFormatter,
        textProvider = previewSheetTextProvider,
        sectionSelectorView = selector
    ).build(
        data = previewEquipmentGroups(),
        state = SmartBriefingEquipmentSheetState(
            searchQuery = "183000"
        ),
        permissions = SmartBriefingEquipmentActionPermissions.all,
        summary = smartBriefingPreviewSummary
    )

    UrAppTheme {
        RenderSharedViewData(
            BoxViewData(
                content = viewData,
                contentDescription = "smart_briefing_equipment_sheet_empty_preview_container"
            )
        )
    }
}

/**
 * Goes through every `SmartBriefingEquipmentSearchMatchType` entry. Because both `when` blocks
 * below and the two extension properties at the end of the file are exhaustive, a new match type
 * will not compile until each of them handles it.
 */
@Composable
fun SmartBriefingEquipmentSearchMatchHintsPreview() {
    UrAppTheme {
        SmartBriefingEquipmentSearchMatchType.entries.forEach { type ->
            val text = when (type) {
                SmartBriefingEquipmentSearchMatchType.JOBSITE -> "Jobsite 4832"
                SmartBriefingEquipmentSearchMatchType.ADDRESS ->
                    "Address 100 Sample Dr, Newark, CA 94560"

                SmartBriefingEquipmentSearchMatchType.ORDERED_BY -> "Ordered by Alex Sample"
            }
            val match = when (type) {
                SmartBriefingEquipmentSearchMatchType.JOBSITE -> "4832"
                SmartBriefingEquipmentSearchMatchType.ADDRESS -> "100 Sample Dr"
                SmartBriefingEquipmentSearchMatchType.ORDERED_BY -> "Alex Sample"
            }
            // The start index comes from the substring's position in the text. "Jobsite 4832"
            // gives 8 and a range of 8 to 12; "Address 100 Sample Dr, ..." gives 8 to 21; "Ordered
            // by Alex Sample" gives 11 to 22. Each `match` must appear in its `text`, because
            // `indexOf` returns -1 when it does not.
            val start = text.indexOf(match)
            val hint = SmartBriefingEquipmentSearchMatchHint(
                type = type,
                text = text,
                highlightRange = TextHighlightRange(start, start + match.length)
            )
            // Each hint card is rendered directly inside the single theme block, one after
            // another, in entry order.
            RenderSharedViewData(searchMatchHintPreview(hint))
        }
    }
}

/**
 * Four contract groups cover the categories: the first holds two past-due items (from the
 * defaults) and one pickup-in-progress item, then a due-soon item, a branch-pickup reservation and
 * a verify-reservation item. The first group's items get their contract ID from the `equipment`
 * default "228392578", which matches the group. The other items pass it explicitly.
 */
private fun previewEquipmentGroups(): SmartBriefingEquipmentSheetData {
    return SmartBriefingEquipmentSheetData(
        groups = listOf(
            group(
                contractId = "228392578",
                equipment(
                    id = "10982893",
                    name = "Scissor Lift 19' Electric",
                    jobsiteAddress = address(city = "Newark", state = "CA")
                ),
                equipment(
                    id = "2415950",
                    name = "Cable Tail #2 Mcam Bare End",
                    jobsiteAddress = address(city = "Fremont", state = "CA")
                ),
                equipment(
                    id = "2418010",
                    name = "Cable Banded 5 Wire 50'",
                    status = TransactionStatus.SCHEDULED_FOR_PICKUP,
                    category = SmartBriefingEquipmentCategory.PICKUP_IN_PROGRESS,
                    statusText = "PICKUP REQUESTED 7/23/26 7:13 AM",
                    statusColor = SharedThemeColor.green,
                    jobsiteAddress = address(city = "Newark", state = "CA")
                )
            ),
            group(
                contractId = "254632676",
                equipment(
                    id = "2287-6",
                    name = "Filter Horizontal 12\" 19 Basket Bag Cs",
                    contractId = "254632676",
                    status = TransactionStatus.PENDING_DUE,
                    category = SmartBriefingEquipmentCategory.DUE_SOON,
                    statusText = "DUE SOON",
                    statusColor = SharedThemeColor.orange,
                    jobsiteAddress = address(city = "Newark", state = "CA")
                )
            ),
            group(
                contractId = "316018944",
                equipment(
                    id = "reservation-branch",
                    name = "Scissor Lift 19' Electric",
                    contractId = "316018944",
                    status = TransactionStatus.RESERVED_FOR_BRANCH_PICKUP,
                    category = SmartBriefingEquipmentCategory.BRANCH_PICKUP_RESERVATION,
                    statusText = "RESERVED FOR BRANCH PICKUP",
                    statusColor = SharedThemeColor.blue,
                    startDateTime = Instant.parse("2026-07-24T15:30:00Z"),
                    isReservation = true,
                    jobsiteAddress = address(city = "Newark", state = "CA")
                )
            ),
            group(
                contractId = "316018224",
                equipment(
                    id = "reservation-verify",
                    name = "123boom Vertical Mast 26-27' Self Propelled",
                    contractId = "316018224",
                    status = TransactionStatus.RESERVED_FOR_DELIVERY,
                    category = SmartBriefingEquipmentCategory.VERIFY_RESERVATION,
                    statusText = "RESERVED FOR DELIVERY",
                    statusColor = SharedThemeColor.blue,
                    startDateTime = Instant.parse("2026-07-24T15:30:00Z"),
                    isReservation = true,
                    jobsiteAddress = address(city = "Newark", state = "CA")
                )
            )
        )
    )
}

/**
 * From one contract number it derives the section ID ("contract_228392578"), the number itself and
 * the title ("Contract #228392578"). The vararg items are turned into a list, and their own
 * `contractId` values are not checked against the group's.
 */
private fun group(
    contractId: String,
    vararg equipment: SmartBriefingEquipment,
): SmartBriefingContractSection = SmartBriefingContractSection(
    contractId = "contract_$contractId",
    contractNumber = contractId,
    title = "Contract #$contractId",
    items = equipment.toList()
)

/**
 * The defaults describe a past-due, overdue, non-reservation item on contract 228392578 with a red
 * status. Callers override only the fields that make their sample different. `isReservation` is
 * passed on as the list item's `hasAddress` flag.
 */
private fun equipment(
    id: String,
    name: String,
    contractId: String = "228392578",
    status: TransactionStatus = TransactionStatus.OVERDUE,
    category: SmartBriefingEquipmentCategory = SmartBriefingEquipmentCategory.PAST_DUE,
    statusText: String = "PAST DUE",
    statusColor: SharedThemeColor = SharedThemeColor.red,
    startDateTime: Instant? = null,
    isReservation: Boolean = false,
    jobsiteAddress: Address? = null,
): SmartBriefingEquipment {
    // One fixed instant serves as both the due date and the estimated return time, so the data
    // never changes between runs. The info text below is a literal string and is not formatted
    // from this value, so changing the timestamp does not change that text.
    val timestamp = Instant.parse("2025-10-16T18:00:00Z")
    return SmartBriefingEquipment(
        contractId = contractId,
        status = status,
        category = category,
        dueDate = timestamp,
        estReturnDateTime = timestamp,
        startDateTime = startDateTime,
        jobsiteName = null,
        jobsiteAddress = jobsiteAddress,
        content = TransactionListItem(
            id,
            0L,
            imageView = ImageViewData(
                contentDescription = "image_$id",
                imageUrl = "",
                height = 58,
                width = 58
            ),
            headerTextView = TextViewData(
                text = "Equipment ID: $id",
                contentDescription = "header_$id",
                color = SharedThemeColor.textSecondary,
                typo = SharedThemeTypo.footnote
            ),
            contentTitleTextView = TextViewData(
                text = name,
                contentDescription = "name_$id",
                typo = SharedThemeTypo.headline
            ),
            userTextView = null,
            statusTextView = TextViewData(
                text = statusText,
                contentDescription = "status_$id",
                color = statusColor,
                typo = SharedThemeTypo.footnote
            ),
            statusTextView2 = null,
            infoTextView = TextViewData(
                text = "On-Rent Est. Return 10/16/25 6:00 PM",
                contentDescription = "return_$id",
                typo = SharedThemeTypo.footnote
            ),
            contentButtonView = null,
            amountTextView = null,
            buttonView = ButtonViewData(
                text = "Quick Actions",
                style = SharedThemeButton.outlined,
                contentDescription = "quick_$id"
            ),
            hasAddress = isReservation
        ),
        equipmentName = name,
        equipmentId = id
    )
}

/**
 * Default jobsite address used by every sample item, with only the city and state overridden. The
 * country is always "US", and `address2` defaults to null.
 */
private fun address(
    address1: String = "100 SAMPLE DR",
    address2: String? = null,
    city: String = "Newark",
    state: String = "CA",
    zip: String = "94560",
): Address = Address(
    address1 = address1,
    address2 = address2,
    city = city,
    state = state,
    zip = zip,
    country = "US"
)

/**
 * Builds one hint card: a 76-tall, full-width light-blue box with 8 corner radius, holding a row
 * with a 20×20 accent-tinted icon and a column weighted 1f so the text takes the rest of the
 * width. The column shows the translated label over a single line of value text, with the hint's
 * range highlighted. Every content description is built from the lowercased enum name; for
 * example, ORDERED_BY gives "smart_briefing_equipment_ordered_by_search_hint_preview", and the
 * child elements add suffixes such as "_icon" and "_label".
 */
private fun searchMatchHintPreview(hint: SmartBriefingEquipmentSearchMatchHint): BoxViewData =
    BoxViewData(
        contentDescription = "smart_briefing_equipment_${hint.type.name.lowercase()}_search_hint_preview",
        fillMaxWidth = true,
        height = 76,
        bottomMargin = 8,
        backgroundColor = SharedThemeColor.lightBlue,
        cornerRadius = RoundedCorners(
            topStart = 8,
            topEnd = 8,
            bottomStart = 8,
            bottomEnd = 8
        ),
        content = RowViewData(
            contentDescription = "smart_briefing_equipment_${hint.type.name.lowercase()}_search_hint_preview_content",
            spacing = 8,
            fillMaxWidth = true,
            paddingStart = 16,
            paddingEnd = 16,
            children = listOf(
                ImageViewData(
                    contentDescription = "smart_briefing_equipment_${hint.type.name.lowercase()}_search_hint_preview_icon",
                    resId = hint.previewIcon,
                    width = 20,
                    height = 20,
                    tintColor = SharedThemeColor.accent
                ),
                ColumnViewData(
                    contentDescription = "smart_briefing_equipment_${hint.type.name.lowercase()}_search_hint_preview_text",
                    spacing = 2,
                    weight = 1f,
                    children = listOf(
                        TextViewData(
                            text = previewSheetTextProvider.getText(hint.previewLabel),
                            contentDescription = "smart_briefing_equipment_${hint.type.name.lowercase()}_search_hint_preview_label",
                            color = SharedThemeColor.textSecondary,
                            typo = SharedThemeTypo.footnote,
                            maxLines = 1
                        ),
                        TextViewData(
                            text = hint.text,
                            contentDescription = "smart_briefing_equipment_${hint.type.name.lowercase()}_search_hint_preview_value",
                            color = SharedThemeColor.textPrimary,
                            typo = SharedThemeTypo.body,
                            maxLines = 1,
                            highlightText = hint.highlightRange
                        )
                    )
                )
            )
        )
    )

/**
 * Returns a text-provider key rather than display text. The card passes it through `getText`, so
 * "ordered_by" becomes "Ordered by".
 */
private val SmartBriefingEquipmentSearchMatchHint.previewLabel: String
    get() = when (type) {
        SmartBriefingEquipmentSearchMatchType.ADDRESS -> "address"
        SmartBriefingEquipmentSearchMatchType.JOBSITE -> "jobsite"
        SmartBriefingEquipmentSearchMatchType.ORDERED_BY -> "ordered_by"
    }

/**
 * Address and jobsite hints share the location pin icon. Only ordered-by hints use the person
 * icon.
 */
private val SmartBriefingEquipmentSearchMatchHint.previewIcon: SharedThemeIcon
    get() = when (type) {
        SmartBriefingEquipmentSearchMatchType.ADDRESS,
        SmartBriefingEquipmentSearchMatchType.JOBSITE -> SharedThemeIcon.locationPin
        SmartBriefingEquipmentSearchMatchType.ORDERED_BY -> SharedThemeIcon.person
    }
