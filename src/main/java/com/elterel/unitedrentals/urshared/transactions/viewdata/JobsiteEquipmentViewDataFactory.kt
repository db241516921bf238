/*
 * Builds a tree of view data for one jobsite's equipment screen: a header row with the address,
 * equipment counts and phone numbers, then a card with the equipment grouped by name. `create` is
 * the only entry point. It calls down through the group, group-header and detail builders, which
 * end in `formatTimeToReturn`. Labels come from `localized` in the base class, but several texts
 * are hard-coded English. The return-time text reads the system clock and time zone, so the same
 * input gives different output at different moments. Element ids are built from the jobsite name's
 * hash, the group's sorted position and each equipment id.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedElevation
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedFontWeight
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeButton
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeIcon
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeTypo
import com.elterel.unitedrentals.urshared.app.presentation.translation.BaseLocalizedViewData
import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.BoxViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ButtonViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.CardViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ColumnViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.DividerViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ImageViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.VerticalAlignment
import com.elterel.unitedrentals.urshared.app.utils.SharedDateFormatter
import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormat
import kotlin.time.Clock
import kotlin.time.Instant
import kotlinx.datetime.TimeZone

/**
 * Keeps no mutable state, so each `create` call builds a fresh tree. The text provider is handed
 * to the base class, which supplies `localized` for the contract, duration, quick-actions and
 * past-due labels.
 */
class JobsiteEquipmentViewDataFactory(
    private val dateFormatter: SharedDateFormatter,
    sharedTextProvider: SharedTextProvider,
) : BaseLocalizedViewData(sharedTextProvider) {

    /**
     * The header counts are taken as given from `equipmentCount` and `equipmentActiveSimCount`,
     * not recounted from `equipmentLocation`, so the header and the group totals can differ if
     * those fields disagree.
     */
    fun create(jobsiteDetails: JobsiteEquipmentDetails): ColumnViewData {
        return ColumnViewData(
            id = "jobsite_equipment_container",
            items = listOf(
                header(jobsiteDetails),
                groupedEquipmentList(jobsiteDetails.equipmentLocation)
            )
        )
    }

    /**
     * The row id uses the name's hash, so two jobsites with the same name produce the same header
     * ids.
     */
    private fun header(jobsiteDetails: JobsiteEquipmentDetails): RowViewData {
        return RowViewData(
            id = "header_row_${jobsiteDetails.jobsite.name.hashCode()}",
            items = listOf(headerContent(jobsiteDetails)),
            verticalAlignment = VerticalAlignment.CENTER,
            fillMaxWidth = true,
            paddingEnd = 8,
            paddingVertical = 16
        )
    }

    private fun headerContent(jobsiteDetails: JobsiteEquipmentDetails): ColumnViewData {
        val jobsite = jobsiteDetails.jobsite
        // `hashCode` can be negative, so ids built from it may contain a minus sign.
        val jobsiteID = jobsite.name.hashCode().toString()
        val address = jobsite.address.twoLineComposite
        val equipmentCount = jobsiteDetails.equipmentCount
        val simActiveCount = jobsiteDetails.equipmentActiveSimCount
        // "s" is added only when the count is above one: 0 gives "0 equipment" and 3 with 1 active
        // gives "3 equipments • 1 with active SIM". Unlike the group header, the SIM part is shown
        // even when zero SIMs are active.
        val equipmentInfo = "$equipmentCount equipment${if (equipmentCount > 1) "s" else ""} \u2022 $simActiveCount with active SIM"
        // Only non-null numbers are kept, mobile first, joined with a bullet. With both null the
        // result is empty and the phone line is dropped below.
        val phoneNumbers = listOfNotNull(
            jobsite.contactInfo.mobilePhone?.let { "mobile: $it" },
            jobsite.contactInfo.jobPhone?.let { "office: $it" }
        ).joinToString(" \u2022 ")

        return ColumnViewData(
            id = "header_content_column_$jobsiteID",
            spacing = 2,
            items = listOfNotNull(
                TextViewData(
                    id = "address_$jobsiteID",
                    text = address,
                    typo = SharedThemeTypo.headline,
                    fontWeight = SharedFontWeight.Bold,
                    color = SharedThemeColor.textSecondary
                ),
                TextViewData(
                    id = "equipment_info_$jobsiteID",
                    text = equipmentInfo,
                    typo = SharedThemeTypo.body,
                    color = SharedThemeColor.textSecondary
                ),
                if (phoneNumbers.isNotEmpty()) {
                    // Only reached when at least one number exists, so the "Phone " prefix never
                    // appears on its own.
                    TextViewData(
                        id = "phone_numbers_$jobsiteID",
                        text = "Phone $phoneNumbers",
                        typo = SharedThemeTypo.body,
                        color = SharedThemeColor.textSecondary
                    )
                } else null
            ),
            paddingStart = 16
        )
    }

    /**
     * Groups are keyed by equipment name. `groupBy` keeps first-appearance order and `sortedWith`
     * is stable, so groups that tie on both keys stay in input order. For example, A (3 items, 1
     * active), B (2 items, 2 active) and C (4 items, 1 active) sort to B, C, A. An empty list
     * gives a card with an empty column.
     */
    private fun groupedEquipmentList(equipments: List<EquipmentLocation>): CardViewData {

        // Groups with the most active SIMs come first, then the largest groups
        val groupedEquipment = equipments.groupBy { it.name }.toList()
            .sortedWith(compareByDescending<Pair<String, List<EquipmentLocation>>> { it.second.count { it.simActive } }
                .thenByDescending { it.second.size })

        // Each group's id comes from its position after sorting, so a group's ids change whenever
        // the sort order changes.
        return CardViewData(
            id = "equipment_list_card",
            elevation = SharedElevation.small,
            backgroundColor = SharedThemeColor.background,
            fillMaxWidth = true,
            paddingHorizontal = 16,
            paddingVertical = 16,
            content = ColumnViewData(
                id = "equipment_list_column",
                spacing = 8,
                paddingVertical = 16,
                paddingHorizontal = 16,
                items = groupedEquipment.mapIndexed { groupIndex, (equipmentName, items) ->
                    expandableEquipmentGroup(
                        equipmentName = equipmentName,
                        equipments = items,
                        index = groupIndex,
                    )
                }
            )
        )
    }

    /**
     * A divider box precedes every group except the one at index 0. The header receives the group
     * in input order, so its image comes from the first listed item. The details list receives the
     * copy sorted by return date.
     */
    private fun expandableEquipmentGroup(
        equipmentName: String,
        equipments: List<EquipmentLocation>,
        index: Int,
    ): ColumnViewData {
        val itemCount = equipments.size
        val simActiveCount = equipments.count { it.simActive }
        // `returnData` is nullable, and `sortedBy` places nulls before any date, so items without
        // a return date come first, followed by the earliest due.
        val sortedEquipments = equipments.sortedBy { it.returnData }

        val groupId = "group_$index"

        return ColumnViewData(
            id = "expandable_group_$groupId",
            items = listOfNotNull(
                if (index != 0) {
                    BoxViewData(
                        id = "divider_box_$groupId",
                        paddingVertical = 8,
                        content = DividerViewData(
                            id = "divider_$groupId",
                        )
                    )
                } else null,

                equipmentGroupHeader(
                    equipmentName = equipmentName,
                    equipments = equipments,
                    equipmentCount = itemCount,
                    activeSimCount = simActiveCount,
                    groupId = groupId
                ),

                equipmentDetailsList(sortedEquipments)
            ),
        )
    }

    /**
     * The row holds an optional thumbnail, a text box with weight 1 that takes the remaining
     * width, and a down-arrow icon that is always present.
     */
    private fun equipmentGroupHeader(
        equipmentName: String,
        equipments: List<EquipmentLocation>,
        equipmentCount: Int,
        activeSimCount: Int,
        groupId: String,
    ): RowViewData {
        // Groups built by `groupBy` are never empty, but a missing item or image only drops the
        // thumbnail.
        val firstEquipment = equipments.firstOrNull()

        // The SIM part appears only when at least one SIM is active: 1 item with 0 active gives "1
        // equipment", and 2 with 1 active gives "2 equipments • 1 with active SIM".
        val equipmentInfo = if (activeSimCount > 0) {
            "$equipmentCount equipment${if (equipmentCount <= 1) "" else "s"} \u2022 $activeSimCount with active SIM"
        } else {
            "$equipmentCount equipment${if (equipmentCount <= 1) "" else "s"}"
        }

        return RowViewData(
            id = "group_header_$groupId",
            spacing = 16,
            verticalAlignment = VerticalAlignment.CENTER,
            fillMaxWidth = true,
            paddingHorizontal = 8,
            items = listOfNotNull(
                firstEquipment?.imagePath?.let { imagePath ->
                    ImageViewData(
                        id = "group_image_$groupId",
                        source = imagePath,
                        width = 48,
                        height = 48,
                        contentDescription = equipmentName,
                    )
                },

                BoxViewData(
                    id = "group_text_box_$groupId",
                    weight = 1f,
                    content = ColumnViewData(
                        id = "group_text_column_$groupId",
                        spacing = 4,
                        items = listOf(
                            TextViewData(
                                id = "group_title_$groupId",
                                text = equipmentName,
                                typo = SharedThemeTypo.body,
                                fontWeight = SharedFontWeight.Bold
                            ),
                            TextViewData(
                                id = "group_info_$groupId",
                                text = equipmentInfo,
                                typo = SharedThemeTypo.body,
                                color = SharedThemeColor.textSecondary
                            )
                        )
                    )
                ),

                ImageViewData(
                    id = "group_arrow_$groupId",
                    vector = SharedThemeIcon.arrowDown,
                    contentDescription = "Expand",
                    width = 24,
                    height = 24,
                    tint = SharedThemeColor.textSecondary
                )
            )
        )
    }

    /**
     * The id uses the first item's id, so an empty list yields "details_list_null".
     */
    private fun equipmentDetailsList(equipments: List<EquipmentLocation>): ColumnViewData {
        return ColumnViewData(
            id = "details_list_${equipments.firstOrNull()?.id}",
            spacing = 8,
            paddingStart = 64,
            items = equipments.map { equipment ->
                equipmentDetailItem(equipment)
            }
        )
    }

    /**
     * Every item, including the first, starts with its own divider, so a divider also separates
     * the group header from its first detail.
     */
    private fun equipmentDetailItem(equipment: EquipmentLocation): ColumnViewData {
        return ColumnViewData(
            id = "detail_item_${equipment.id}",
            spacing = 12,
            fillMaxWidth = true,
            items = listOf(
                BoxViewData(
                    id = "detail_divider_box_${equipment.id}",
                    paddingVertical = 8,
                    content = DividerViewData(
                        id = "detail_divider_${equipment.id}"
                    )
                ),
                equipmentDetailContent(equipment)
            )
        )
    }

    private fun equipmentDetailContent(equipment: EquipmentLocation): ColumnViewData {

        val timeToReturn = equipment.returnData?.let { formatTimeToReturn(it) }

        // The column lists the contract line as "label: transId:lineId", an optional return-time
        // line, the duration line and a full-width outlined quick-actions button. The return-time
        // line is omitted when `returnData` is null.
        return ColumnViewData(
            id = "detail_content_${equipment.id}",
            spacing = 4,
            items = listOfNotNull(
                TextViewData(
                    id = "contract_${equipment.id}",
                    text = "${localized("contract")}: ${equipment.transId}:${equipment.lineId}",
                    typo = SharedThemeTypo.body,
                    fontWeight = SharedFontWeight.Bold
                ),

                timeToReturn?.let {
                    TextViewData(
                        id = "time_return_${equipment.id}",
                        text = timeToReturn,
                        typo = SharedThemeTypo.body,
                        color = SharedThemeColor.textSecondary
                    )
                },

                TextViewData(
                    id = "duration_${equipment.id}",
                    text = "${localized("duration")}: ${equipment.duration}",
                    typo = SharedThemeTypo.body,
                    color = SharedThemeColor.textSecondary
                ),

                ButtonViewData(
                    id = "action_${equipment.id}",
                    text = localized("quick_actions"),
                    type = SharedThemeButton.outlined,
                    fillMaxWidth = true
                )
            )
        )
    }

    /**
     * Measures from the current system time and formats the date in the system default time zone,
     * so results depend on when and where this runs.
     */
    private fun formatTimeToReturn(date: Instant): String {
        val now = Clock.System.now()
        // `inWholeSeconds` truncates toward zero, so a date less than a second overdue yields 0
        // and is reported as "Return in 0m" rather than past due.
        val totalSeconds = (date - now).inWholeSeconds
        val returnDate = dateFormatter.formatDate(date, SharedDateTimeFormat.DATE_ONLY_NO_YEAR, TimeZone.currentSystemDefault())
        // Only the overdue case shows the formatted date; otherwise `returnDate` is computed but
        // not used.
        if (totalSeconds < 0) return localized("past_due") + " - $returnDate"

        // Worked example: 93780 seconds gives 1 day; the remaining 7380 seconds give 2 hours;
        // 93780 % 3600 = 180 gives 3 minutes. The result is "Return in 1 day, 2h 3m".
        val days = totalSeconds / (24 * 3600)
        val hours = (totalSeconds % (24 * 3600)) / 3600
        val minutes = (totalSeconds % 3600) / 60

        // The largest nonzero unit picks the format. Less than an hour shows minutes only, and
        // less than a minute shows "Return in 0m". These phrases are not localized.
        return when {
            days > 0 -> "Return in $days day${if (days > 1) "s" else ""}, ${hours}h ${minutes}m"
            hours > 0 -> "Return in ${hours}h ${minutes}m"
            else -> "Return in ${minutes}m"
        }
    }
}
