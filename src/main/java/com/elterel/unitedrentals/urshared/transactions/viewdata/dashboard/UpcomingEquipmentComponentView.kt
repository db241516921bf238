package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedElevation
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedFontWeight
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeButton
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeIcon
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeImage
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeTypo
import com.elterel.unitedrentals.urshared.app.presentation.translation.BaseLocalizedViewData
import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.BoxViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ButtonViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.CardViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ColumnViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.DividerViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ImageViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RoundedCorners
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SpacerViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.HorizontalAlignment
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.SharedAlignment
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.VerticalAlignment
import com.elterel.unitedrentals.urshared.app.utils.SharedDateFormatter
import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormat
import com.elterel.unitedrentals.urshared.app.utils.deeplink.feature.TransactionDeepLink
import com.elterel.unitedrentals.urshared.app.utils.extension.capitalizeFirst
import com.elterel.unitedrentals.urshared.app.utils.extension.getUpcomingDateRange
import com.elterel.unitedrentals.urshared.feature.order.verify.entity.ReservationVerificationResult
import com.elterel.unitedrentals.urshared.transactions.entity.Country
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionStatus
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionType
import com.elterel.unitedrentals.urshared.transactions.viewdata.UpcomingListItem
import com.elterel.unitedrentals.urshared.transactions.viewdata.mapper.CopyShareTextBuilder

import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn

/**
 * Turns upcoming items into shared view data; `dateFormatter` is only used to format the header's
 * date range, and every text comes from `localized` keys of the base class.
 */
class UpcomingEquipmentComponentView(
    private val dateFormatter: SharedDateFormatter,
    private val copyShareTextBuilder: CopyShareTextBuilder,
    textProvider: SharedTextProvider,
) : BaseLocalizedViewData(textProvider) {

    /**
     * Verification pieces for one item. `status` is always present; in the branches below,
     * UNAVAILABLE may fill `infoBox`, AVAILABLE may fill `verifyButton`, and CONFIRMED fills
     * neither.
     */
    private data class ReservationVerificationViewData(
        val status: TextViewData,
        val verifyButton: BoxViewData? = null,
        val infoBox: BoxViewData? = null,
    )

    private companion object {

        /**
         * Only reservations in one of these two statuses can show a verification state; an item
         * with any other status gets none.
         */
        val reservationVerificationStatuses =
            listOf(
                TransactionStatus.RESERVED_FOR_DELIVERY,
                TransactionStatus.RESERVED_FOR_BRANCH_PICKUP,
            )
        /**
         * Cap on rows shown in the card: with 5 items the card renders 3 rows and adds the see-all
         * button, while the header still shows 5.
         */
        const val MAX_INLINE_ITEMS = 3
    }

    /**
     * Entry point for the dashboard card; it only reorders the arguments for `content`. With
     * `isEmployee` left at false, the verify button and the info note can appear.
     */
    fun build(
        upcomingItems: List<UpcomingListItem>,
        rentOrHire: RentOrHireAvailability,
        accountCountryCode: String,
        isEmployee: Boolean = false,
    ): SharedViewData =
        content(upcomingItems, rentOrHire, isEmployee, accountCountryCode)

    /**
     * Sheet variant: it has no row cap, and its header is not interactive, so it gets no chevron
     * and no link back to this same sheet.
     */
    fun buildSheetContent(
        upcomingItems: List<UpcomingListItem>,
        accountCountryCode: String,
        isEmployee: Boolean = false,
    ): SharedViewData {
        // Uses the same comparator as `content`, so the card's first rows match the top of the
        // sheet.
        val sortedItems = upcomingItems.sortedWith(UpcomingListItem.itemComparator())
        val children = buildList<SharedViewData> {
            add(
                upcomingTitle(
                    upcomingItemCount = sortedItems.size,
                    isInteractive = false,
                ),
            )
            // An empty sheet passes NONE, so its empty state never shows the rent or hire button,
            // whatever the caller's availability.
            if (sortedItems.isEmpty()) {
                add(
                    upcomingEmptyState(
                        rentOrHire = RentOrHireAvailability.NONE,
                    ),
                )
            } else {
                // Each item is followed by its own divider, the last item included.
                sortedItems.forEach { item ->
                    add(
                        upcomingItemView(
                            item = item,
                            isEmployee = isEmployee,
                            accountCountryCode = accountCountryCode,
                        ),
                    )
                    add(upcomingItemDivider(item))
                }
                // The 32-unit bottom spacer is only added when there is at least one item.
                add(
                    SpacerViewData(
                        id = "upcoming-list-bottom-spacer",
                        height = 32,
                    ),
                )
            }
        }

        // The column scrolls vertically because the sheet list has no length limit.
        return ColumnViewData(
            id = "upcoming_sheet_content",
            items = children,
            fillMaxHeight = true,
            paddingVertical = 16,
            verticallyScroll = true,
        )
    }

    /**
     * Card layout: the header, then the capped list or the empty state, then the see-all button
     * when items were left out.
     */
    private fun content(
        upcomingItems: List<UpcomingListItem>,
        rentOrHire: RentOrHireAvailability,
        isEmployee: Boolean,
        accountCountryCode: String,
    ): SharedViewData = CardViewData(
        id = "upcoming_component_container",
        backgroundColor = SharedThemeColor.background,
        elevation = SharedElevation.small,
        fillMaxWidth = true,
        paddingVertical = 16,
        content =
        ColumnViewData(
            id = "upcoming_component_items",
            spacing = 0,
            fillMaxHeight = true,
            items =
            buildList<SharedViewData> {
                // The count in the header uses the full sorted list, so it can be larger than the
                // number of rows drawn.
                val sortedItems = upcomingItems.sortedWith(UpcomingListItem.itemComparator())
                val visibleItems = sortedItems.take(MAX_INLINE_ITEMS)

                // The header is only tappable when there is something to open; with zero items it
                // has neither a link nor a chevron.
                add(
                    upcomingTitle(
                        upcomingItemCount = sortedItems.size,
                        isInteractive = sortedItems.isNotEmpty(),
                    ),
                )
                add(
                    upcomingList(
                        upcomingItems = visibleItems,
                        rentOrHire = rentOrHire,
                        isEmployee = isEmployee,
                        accountCountryCode = accountCountryCode,
                    ),
                )
                // Strictly greater than: exactly 3 items show all rows and no button, while 4 show
                // 3 rows plus the button.
                if (sortedItems.size > MAX_INLINE_ITEMS) {
                    add(seeAllUpcomingBtn())
                }
            },
        ),
    )

    /**
     * An empty list yields the empty state; otherwise `flatMap` pairs each item with its divider,
     * so n items produce 2n children.
     */
    private fun upcomingList(
        upcomingItems: List<UpcomingListItem>,
        rentOrHire: RentOrHireAvailability,
        isEmployee: Boolean,
        accountCountryCode: String,
    ): SharedViewData =
        if (upcomingItems.isEmpty()) {
            // `rentOrHire` is passed through here, unlike the sheet path, so the card's empty
            // state can offer the rent or hire button.
            upcomingEmptyState(rentOrHire)
        } else {
            ColumnViewData(
                id = "upcoming_list_column",
                spacing = 0,
                fillMaxHeight = true,
                items =
                upcomingItems.flatMap { item ->
                    listOf(
                        upcomingItemView(
                            item = item,
                            isEmployee = isEmployee,
                            accountCountryCode = accountCountryCode,
                        ),
                        upcomingItemDivider(item),
                    )
                },
            )
        }

    /**
     * Outer column wrapping a centered, horizontally padded inner column that holds the image, the
     * message and an optional button.
     */
    private fun upcomingEmptyState(rentOrHire: RentOrHireAvailability) =
        ColumnViewData(
            id = "upcoming_empty_state_column",
            spacing = 16,
            fillMaxHeight = true,
            items =
            listOf(
                ColumnViewData(
                    id = "upcoming_empty_content",
                    spacing = 16,
                    horizontalAlignment = HorizontalAlignment.CENTER,
                    fillMaxHeight = true,
                    paddingHorizontal = 16,
                    items =
                    buildList<SharedViewData> {
                        // The image's content description reuses the same key as the body text
                        // below it.
                        add(
                            ImageViewData(
                                id = "upcoming_empty_image",
                                imageResource = SharedThemeImage.upcomingEmptyState,
                                contentDescription = localized("no_upcoming_reservations"),
                            ),
                        )
                        add(
                            DashboardTextStyles.emptyBody(
                                id = "upcoming_empty_state_text",
                                text = localized("no_upcoming_reservations"),
                            ),
                        )

                        // The button only appears when renting or hiring is available; it opens
                        // the rent tab through a fixed app URL.
                        if (rentOrHire != RentOrHireAvailability.NONE) {
                            add(
                                ButtonViewData(
                                    id = "upcoming_rent_equipment_btn",
                                    text = rentEquipmentCopy(rentOrHire),
                                    type = SharedThemeButton.outlined,
                                    url = "unitedrentals://rent_tab",
                                    fillMaxWidth = true,
                                ),
                            )
                        }
                    },
                ),
            ),
        )

    /**
     * HIRE uses the hire key with its first letter capitalized; any other value uses the rent key.
     * NONE never reaches here from the empty state, because of the check above.
     */
    private fun rentEquipmentCopy(rentOrHire: RentOrHireAvailability) =
        if (rentOrHire == RentOrHireAvailability.HIRE) {
            localized("hire_equipment").capitalizeFirst()
        } else {
            localized("rent_equipment")
        }

    /**
     * Full-width outlined button that opens the same sheet URL the header row uses when it is
     * interactive.
     */
    private fun seeAllUpcomingBtn() =
        RowViewData(
            id = "see_all_upcoming_row",
            fillMaxWidth = true,
            paddingHorizontal = 16,
            paddingVertical = 8,
            items =
            listOf(
                ButtonViewData(
                    id = "see_all_upcoming_button",
                    text = localized("see_all_upcoming_equipment"),
                    type = SharedThemeButton.outlined,
                    url = "unitedrentals://upcoming_equipment_sheet/DASHBOARD",
                    fillMaxWidth = true,
                ),
            ),
        )

    /**
     * Builds the header: a title row with the count, the label and an optional chevron, then a
     * line with the upcoming date range.
     */
    private fun upcomingTitle(
        upcomingItemCount: Int,
        isInteractive: Boolean,
    ) = run {
        // Both conditions are needed: the sheet passes false, and the card passes true only when
        // it has items.
        val canOpenSheet = isInteractive && upcomingItemCount > 0
        // Both ends of the range from `getUpcomingDateRange()` are formatted the same way and
        // joined as "start - end" below.
        val startDate = getUpcomingDateRange().start.upcomingDate()
        val endDate = getUpcomingDateRange().endInclusive.upcomingDate()
        val children = mutableListOf<SharedViewData>()
        // The count and the label are bottom-aligned in their own row, with extra bottom padding
        // on the label.
        children.add(
            RowViewData(
                id = "upcoming_count_and_text_row",
                items =
                listOf(
                    TextViewData(
                        id = "upcoming_title_count",
                        text = "$upcomingItemCount",
                        color =
                        if (upcomingItemCount > 0) {
                            // A non-zero count uses the accent color; zero falls back to the
                            // tertiary text color.
                            SharedThemeColor.accent
                        } else {
                            SharedThemeColor.textTertiary
                        },
                        typo = SharedThemeTypo.largeTitle,
                    ),
                    TextViewData(
                        id = "upcoming_title_text",
                        paddingBottom = 6,
                        text = localized("upcoming_equipment"),
                        color = SharedThemeColor.deepBlue,
                        typo = SharedThemeTypo.headline,
                    ),
                ),
                verticalAlignment = VerticalAlignment.BOTTOM,
                spacing = 8,
            ),
        )
        // This spacer is always added between the count row and anything that follows it.
        children.add(SpacerViewData(id = "upcoming_title_spacer"))

        // Only when the sheet can open does the row get a second spacer and a 24x24 accent
        // chevron, matching the row's `url` below.
        if (canOpenSheet) {
            children.add(
                SpacerViewData(
                    id = "upcoming_title_fill_space",
                ),
            )
            children.add(
                ImageViewData(
                    id = "upcoming_title_chevron_icon",
                    vector = SharedThemeIcon.chevronRight,
                    width = 24,
                    height = 24,
                    tint = SharedThemeColor.accent,
                    contentDescription = localized("upcoming_equipment"),
                ),
            )
        }
        // Header column: the title row, which carries the sheet URL when interactive and otherwise
        // no URL, followed by the date-range text.
        ColumnViewData(
            id = "upcoming_header",
            items =
            listOf(
                RowViewData(
                    id = "upcoming_title_row",
                    verticalAlignment = VerticalAlignment.CENTER,
                    fillMaxWidth = true,
                    paddingHorizontal = 16,
                    url = if (canOpenSheet) "unitedrentals://upcoming_equipment_sheet/DASHBOARD" else null,
                    items = children,
                ),
                TextViewData(
                    id = "upcoming_date_range",
                    paddingHorizontal = 16,
                    paddingBottom = 8,
                    text = "$startDate - $endDate",
                    color = SharedThemeColor.textSecondary,
                    typo = SharedThemeTypo.subheadline,
                ),
            ),
        )
    }

    /**
     * Turns a calendar date into the instant at the start of that day in the system zone, then
     * formats it as date only. The same zone is passed to the formatter, so the midnight instant
     * is read back in the zone it was built in.
     */
    private fun LocalDate.upcomingDate(): String {
        val timeZone = TimeZone.currentSystemDefault()

        return dateFormatter.formatDate(
            atStartOfDayIn(timeZone),
            SharedDateTimeFormat.DATE_ONLY,
            timeZone,
        )
    }

    /**
     * Wraps one item's row in a column whose URL opens the transaction details. The deep link is
     * typed RESERVATION when `isReservation` is set and RENTAL otherwise. The ids embed `item.id`,
     * so they stay distinct when item ids are distinct.
     */
    private fun upcomingItemView(
        item: UpcomingListItem,
        isEmployee: Boolean,
        accountCountryCode: String,
    ) = ColumnViewData(
        id = "upcoming_item_${item.id}",
        spacing = 0,
        paddingStart = 16,
        url =
        TransactionDeepLink.details(
            transactionId = item.id,
            transactionType =
            if (item.isReservation) TransactionType.RESERVATION else TransactionType.RENTAL,
        ),
        items = listOf(toRowViewData(item, isEmployee, accountCountryCode)),
    )

    /**
     * Divider indented 32 units, further in than the 16-unit start padding of the item column.
     */
    private fun upcomingItemDivider(item: UpcomingListItem) =
        DividerViewData(
            paddingStart = 32,
            id = "upcoming_divider_${item.id}",
        )

    /**
     * One row per item: the item's own image view first, then the details box, aligned to the top
     * with 16-unit spacing.
     */
    private fun toRowViewData(
        item: UpcomingListItem,
        isEmployee: Boolean,
        accountCountryCode: String,
    ) = RowViewData(
        id = "upcoming_row_${item.id}",
        spacing = 16,
        paddingEnd = 16,
        paddingVertical = 16,
        verticalAlignment = VerticalAlignment.TOP,
        fillMaxWidth = true,
        items =
        listOf(
            item.image,
            upcomingItemDetails(
                item = item,
                reservationVerificationViewData =
                reservationVerificationViewData(
                    item = item,
                    isEmployee = isEmployee,
                    accountCountryCode = accountCountryCode,
                ),
            ),
        ),
    )

    /**
     * Stacks the item's text views in a fixed order. Optional parts are skipped when null, through
     * `let(::add)`, so missing fields leave no gap entries.
     */
    private fun upcomingItemDetails(
        item: UpcomingListItem,
        reservationVerificationViewData: ReservationVerificationViewData?,
    ) = BoxViewData(
        id = "upcoming_details_box_${item.id}",
        contentAlignment = SharedAlignment.CENTER_START,
        fillMaxWidth = true,
        content =
        ColumnViewData(
            id = "upcoming_details_column_${item.id}",
            spacing = 2,
            items =
            buildList<SharedViewData> {
                add(item.header)
                add(item.equipmentName)
                item.jobsiteName?.let(::add)
                add(item.equipmentStatus)
                item.serviceTicket?.let(::add)
                item.pickupTicket?.let(::add)
                item.reservationInstruction?.let(::add)
                // The verification status, button and note come after any reservation instruction
                // and before the delivery status.
                reservationVerificationViewData?.status?.let(::add)
                reservationVerificationViewData?.verifyButton?.let(::add)
                reservationVerificationViewData?.infoBox?.let(::add)
                item.deliveryStatus?.let(::add)
            },
        ),
    )

    /**
     * Returns null when the item's status is not one of the two reservation statuses, when the
     * account's country is in the excluded set, or when the item has no verification result.
     */
    private fun reservationVerificationViewData(
        item: UpcomingListItem,
        isEmployee: Boolean,
        accountCountryCode: String,
    ): ReservationVerificationViewData? {
        // Checked first, so the country list is never mapped for rentals or other statuses.
        if (item.status !in reservationVerificationStatuses) return null
        // Accounts in AU, NZ and EU countries get no verification info
        if (accountCountryCode.uppercase() in Country.auNzEuCountries.map { it.countryCode.uppercase() }) return null

        // Covers null and the three results shown, so every case is handled without an else
        // branch.
        return when (item.reservationVerificationStatus) {
            null -> null
            // Verification required: the status uses the accent color with an info icon.
            // Non-employees also get a rounded off-white note box explaining the requirement.
            ReservationVerificationResult.UNAVAILABLE -> {
                ReservationVerificationViewData(
                    status =
                    reservationVerificationStatus(
                        item = item,
                        text = localized("verification_required"),
                        icon = SharedThemeIcon.infoCircle,
                        color = SharedThemeColor.accent,
                    ),
                    infoBox =
                    if (isEmployee) {
                        null
                    } else {
                        BoxViewData(
                            id = "upcoming_verification_required_info_container_${item.id}",
                            paddingTop = 8,
                            content =
                            BoxViewData(
                                id = "upcoming_verification_required_info_box_${item.id}",
                                backgroundColor = SharedThemeColor.offWhite,
                                roundedCorners = RoundedCorners(8, 8, 8, 8),
                                fillMaxWidth = true,
                                content =
                                TextViewData(
                                    id = "upcoming_verification_required_info_${item.id}",
                                    text = localized("transactional_details_verify_verification_required_note"),
                                    color = SharedThemeColor.textPrimary,
                                    typo = SharedThemeTypo.callout,
                                    paddingHorizontal = 8,
                                    paddingVertical = 8,
                                ),
                            ),
                        )
                    },
                )
            }

            // Ready for verification: the status uses orange with a clock icon. Non-employees also
            // get a filled, bold button that deep-links to the reservation verification for this
            // item id.
            ReservationVerificationResult.AVAILABLE -> {
                ReservationVerificationViewData(
                    status =
                    reservationVerificationStatus(
                        item = item,
                        text = localized("ready_for_verification"),
                        icon = SharedThemeIcon.clock,
                        color = SharedThemeColor.orange,
                    ),
                    verifyButton =
                    if (isEmployee) {
                        null
                    } else {
                        BoxViewData(
                            id = "upcoming_verify_reservation_container_${item.id}",
                            paddingTop = 8,
                            content =
                            ButtonViewData(
                                id = "upcoming_verify_reservation_button_${item.id}",
                                type = SharedThemeButton.filled,
                                text = localized("verify_reservation"),
                                fontWeight = SharedFontWeight.Bold,
                                url = TransactionDeepLink.verifyReservation(
                                    transactionId = item.id,
                                ),
                            ),
                        )
                    },
                )
            }

            // Verified: only the status line is shown, with no button or note, for employees and
            // customers alike.
            ReservationVerificationResult.CONFIRMED -> {
                ReservationVerificationViewData(
                    status =
                    reservationVerificationStatus(
                        item,
                        text = localized("verified_reservation"),
                        icon = SharedThemeIcon.verified,
                        color = SharedThemeColor.accent,
                    ),
                )
            }
        }
    }

    /**
     * Status line shared by the three results: the text is uppercased, the icon is tinted with the
     * text color, and it wraps to at most two lines.
     */
    private fun reservationVerificationStatus(
        item: UpcomingListItem,
        text: String,
        icon: SharedThemeIcon,
        color: SharedThemeColor,
    ) =
        TextViewData(
            id = "upcoming_reservation_verification_status_${item.id}",
            text = text.uppercase(),
            leadingIcon = icon,
            color = color,
            typo = SharedThemeTypo.footnote,
            fontWeight = SharedFontWeight.Normal,
            iconTint = color,
            maxLines = 2,
        )
}
