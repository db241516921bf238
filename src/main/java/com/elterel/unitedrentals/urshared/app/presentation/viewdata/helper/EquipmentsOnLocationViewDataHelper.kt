/*
 * Builds server-driven view data for an equipment-on-location screen: a map of pins and a card
 * that lists equipment grouped by name. createMapViewData collects pins for the jobsite, the
 * servicing branch and each equipment that has coordinates, and returns null when none qualify.
 * groupedEquipmentList groups equipment by name, orders the groups, and hands each one to
 * equipmentGroup. equipmentGroup builds a header through groupHeaderItem and a column of rows
 * through equipmentDetailItem. Each row with a return date gets its countdown text from
 * formatTimeToReturn, which reads the system clock and uses the injected date formatter.
 */
package com.elterel.unitedrentals.urshared.app.presentation.viewdata.helper

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedElevation
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedFontWeight
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeButton
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeTypo
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.BoxViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ButtonViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.CardViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ColumnViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.DividerViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ImageViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.MapPinViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.MapViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RoundedCorners
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SpacerViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.LocationKind
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.MapType
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.VerticalAlignment
import com.elterel.unitedrentals.urshared.app.utils.SharedDateFormatter
import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormat
import com.elterel.unitedrentals.urshared.app.utils.deeplink.feature.UIDeepLink
import com.elterel.unitedrentals.urshared.transactions.viewdata.EquipmentLocation
import com.elterel.unitedrentals.urshared.transactions.viewdata.MapViewDataLocationInfo
import kotlin.time.Clock
import kotlin.time.Instant

/**
 * Helper class to create ViewData for EquipmentsOnLocation section
 */
class EquipmentsOnLocationViewDataHelper(
    private val dateFormatter: SharedDateFormatter
) {

    /**
     * Creates MapViewData for the map section with location pins
     * Displays all locations: jobsite, branch (servicing branch), and all equipments with coordinates
     */
    fun createMapViewData(
        locationLatitude: Double?,
        locationLongitude: Double?,
        equipments: List<EquipmentLocation>,
        jobsiteName: String? = null,
        jobsiteLatitude: Double? = null,
        jobsiteLongitude: Double? = null,
        branchName: String? = null,
        branchLatitude: Double? = null,
        branchLongitude: Double? = null
    ): SharedViewData? {
        // Pins are added in a fixed order: jobsite, then branch, then equipment in the order they
        // arrive. The map's locations list below is mapped from this list, so both lists keep the
        // same order.
        val markers = mutableListOf<MapPinViewData>()

        // Add jobsite marker
        if (jobsiteLatitude != null && jobsiteLongitude != null &&
            jobsiteLatitude != 0.0 && jobsiteLongitude != 0.0) {
            // Both coordinates must be non-null and non-zero for this pin to be added. A jobsite
            // at latitude 0.0 and longitude 12.5 is skipped, just as a missing one is. A null name
            // shows as "Jobsite: Unknown".
            val jobsiteLocation = MapViewDataLocationInfo(
                id = "jobsite_location",
                latitude = jobsiteLatitude,
                longitude = jobsiteLongitude,
                kind = LocationKind.JOBSITE,
                title = "Jobsite: ${jobsiteName ?: "Unknown"}"
            )
            // Jobsite and branch pins are given a null imageUrl, so only equipment pins can carry
            // an image.
            markers.add(
                MapPinViewData(
                    coordinate = jobsiteLocation,
                    title = jobsiteLocation.title,
                    imageUrl = null
                )
            )
        }

        // Add branch (servicing branch) marker
        if (branchLatitude != null && branchLongitude != null &&
            branchLatitude != 0.0 && branchLongitude != 0.0) {
            // The branch pin follows the same rule as the jobsite: both coordinates must be
            // non-null and neither may be 0.0. Its title falls back to "Servicing Branch: Unknown"
            // when the name is null.
            val branchLocation = MapViewDataLocationInfo(
                id = "branch_location",
                latitude = branchLatitude,
                longitude = branchLongitude,
                kind = LocationKind.BRANCH,
                title = "Servicing Branch: ${branchName ?: "Unknown"}"
            )
            // Jobsite and branch pins use the fixed ids "jobsite_location" and "branch_location".
            // Equipment pins reuse equipment.id.
            markers.add(
                MapPinViewData(
                    coordinate = branchLocation,
                    title = branchLocation.title,
                    imageUrl = null
                )
            )
        }

        // Add all equipment markers
        equipments.filter { it.hasCoordinates }.forEach { equipment ->
            val equipmentLocation = MapViewDataLocationInfo(
                id = equipment.id,
                latitude = equipment.latitude,
                longitude = equipment.longitude,
                kind = LocationKind.EQUIPMENT,
                title = equipment.name   // The pin label shows the equipment name
            )
            // Only equipment whose hasCoordinates is true get a pin. Their latitude and longitude
            // are copied without the 0.0 check used for the jobsite and branch.
            markers.add(
                MapPinViewData(
                    coordinate = equipmentLocation,
                    title = equipmentLocation.title,
                    imageUrl = equipment.imagePath   // Pass the image path as-is
                )
            )
        }

        // If no markers are available, return null
        if (markers.isEmpty()) return null

        // The map is only built when at least one pin exists. Each location comes from a pin's
        // coordinate, so locations and pins always have the same length.
        return BoxViewData(
            id = "map_container",
            paddingTop = 16,
            content = MapViewData(
                id = "map_view",
                locations = markers.map { it.coordinate },
                pins = markers,
                mapType = MapType.HYBRID,
                height = 300,
                url = "unitedrentals://map",
                roundedCorners = RoundedCorners(16, 16, 16, 16),
                elevation = SharedElevation.small
            ),
        )
    }

    /**
     * Creates the card with the grouped equipment items
     */
    fun groupedEquipmentList(equipments: List<EquipmentLocation>): SharedViewData = BoxViewData(
        id = "equipment_list_container",
        paddingBottom = 16,
        content = CardViewData(
            id = "equipment_card",
            backgroundColor = SharedThemeColor.background,
            fillMaxWidth = true,
            elevation = SharedElevation.small,
            paddingBottom = 16,
            content = ColumnViewData(
                id = "equipment_column",
                spacing = 8,
                items = equipments
                    .groupBy { equipment -> equipment.name }
                    .toList()
                    .sortedWith(
                        compareByDescending<Pair<String, List<EquipmentLocation>>> { (_, equipmentGroup) ->
                            equipmentGroup.count { equipment: EquipmentLocation -> equipment.simActive }
                        }.thenByDescending { (_, equipmentGroup) ->
                            equipmentGroup.size
                        }
                    )
                    .flatMapIndexed { index, (equipmentName, equipmentGroup) ->
                        equipmentGroup(equipmentName, equipmentGroup, index)
                    }
            )
        )
    )

    /**
     * Returns a flat list, not a single view, so groupedEquipmentList can flatMap the groups into
     * one column. Each group adds an optional divider plus one column that holds a header and its
     * items.
     */
    fun equipmentGroup(
        equipmentName: String,
        equipments: List<EquipmentLocation>,
        index: Int,
    ): List<SharedViewData> = buildList {
        // When called from groupedEquipmentList the list is never empty, because groupBy only
        // creates non-empty groups. An empty list falls back to the index, so group 2 would get
        // the key "equipment_group_2".
        val firstItem = equipments.firstOrNull()
        // The first item's id sets the group's key. Every id in the group is built from
        // groupComponentKey, so two groups whose first items share an id would produce the same
        // component ids.
        val groupKey = firstItem?.id ?: index.toString()
        // This key is also the id of the collapsible item column further down. The header row
        // builds its toggle url from the same string.
        val groupComponentKey = "equipment_group_$groupKey"

        // Add divider at the top of each group (except first)
        if (index != 0) {
            // The index is the group's position after sorting, so only the top group in the card
            // has no divider above it.
            add(
                DividerViewData(
                    id = "divider_$groupComponentKey"
                )
            )
        }

        // Determine the info text based on SIM status
        val quantity = equipments.size
        // These counts feed the subtitle. The same active-SIM count is also used by
        // groupedEquipmentList to rank the groups.
        val simActiveCount = equipments.count { it.simActive }

        // Example: 3 items with 1 active SIM gives "3 equipments • 1 with active SIM", and 1 item
        // with none gives "1 equipment". The plural is chosen only when the quantity is above 1.
        val infoText = when {
            simActiveCount > 0 -> "$quantity ${if (quantity > 1) "equipments" else "equipment"} \u2022 $simActiveCount with active SIM"
            else -> "$quantity ${if (quantity > 1) "equipments" else "equipment"}"
        }

        // Add the header row (equipment name, info text) and the collapsible item column
        add(
            ColumnViewData(
                id = "group_column_$groupComponentKey",
                spacing = 0,
                items = listOf(
                    groupHeaderItem(
                        equipmentName = equipmentName,
                        infoText = infoText,
                        groupId = groupComponentKey
                    ),
                    // Column with equipment items sorted by return date, toggled by the header row
                    ColumnViewData(
                        id = groupComponentKey,
                        spacing = 0,
                        animatedVisibility = false,
                        items = equipments.sortedBy { it.returnData }
                            .mapIndexed { listIndex, equipment ->
                                equipmentDetailItem(equipment, listIndex)
                            }
                    )
                )
            )
        )
    }

    /**
     * The row's url is built from groupId, the same string used as the id of the item column in
     * equipmentGroup. The header and the list it toggles are linked only through this shared
     * string.
     */
    fun groupHeaderItem(equipmentName: String, infoText: String, groupId: String): SharedViewData = RowViewData(
        id = "header_row_$groupId",
        url = UIDeepLink.toggleVisibility(groupId),
        verticalAlignment = VerticalAlignment.CENTER,
        spacing = 16,
        paddingVertical = 8,
        items = listOf(
            ColumnViewData(
                id = "header_text_column_$groupId",
                spacing = 4,  // Minimal spacing between lines
                items = listOf(
                    TextViewData(
                        id = "title_$groupId",
                        text = equipmentName,
                        typo = SharedThemeTypo.body,
                        fontWeight = SharedFontWeight.Bold
                    ),
                    TextViewData(
                        id = "subtitle_$groupId",
                        text = infoText,
                        typo = SharedThemeTypo.body,
                        color = SharedThemeColor.textSecondary
                    )
                )
            ),
            // After text, add spacer
            SpacerViewData(
                id = "header_spacer_$groupId"
            )
        )
    )

    /**
     * The index counts from 0 again inside each group, because equipmentGroup maps each group's
     * sorted list separately. So the first item of every group has no divider.
     */
    fun equipmentDetailItem(equipment: EquipmentLocation, index: Int): ColumnViewData = ColumnViewData(
        id = "item_column_${equipment.id}",
        spacing = 4,
        items = buildList<SharedViewData> {
            // Add small divider at top of each equipment item (except first)
            if (index != 0) {
                // The divider and the row are built in two separate lists and joined with +. This
                // keeps the divider as an optional first element without changing the row's
                // position.
                add(
                    DividerViewData(
                        id = "detail_divider_${equipment.id}"
                    )
                )
            }
        } + buildList {
            // Every id inside this row embeds equipment.id. Two equipments with the same id would
            // therefore yield repeated component ids.
            add(
                RowViewData(
                    id = "detail_row_${equipment.id}",
                    verticalAlignment = VerticalAlignment.CENTER,
                    spacing = 16,
                    paddingVertical = 8,
                    items = listOf(
                        // Equipment image
                        ImageViewData(
                            id = "image_${equipment.id}",
                            source = equipment.imagePath,
                            contentDescription = equipment.name,
                            width = 48,
                            height = 48
                        ),
                        // Equipment details
                        BoxViewData(
                            id = "detail_box_${equipment.id}",
                            content = ColumnViewData(
                                id = "detail_content_column_${equipment.id}",
                                spacing = 4,  // Compact spacing
                                items = buildList {
                                    // Contract ID: transId:lineId - Bold within same TextViewData
                                    add(
                                        TextViewData(
                                            id = "contract_${equipment.id}",
                                            text = "Contract: ${equipment.transId}:${equipment.lineId}",
                                            typo = SharedThemeTypo.callout,
                                            fontWeight = SharedFontWeight.Bold
                                        )
                                    )

                                    // Return Date with time remaining
                                    if (equipment.returnData != null) {
                                        // The null check above lets returnData be passed as a
                                        // non-null Instant. Items without a return date show no
                                        // return line, but still show the contract, the duration
                                        // and the button.
                                        val timeRemaining = formatTimeToReturn(equipment.returnData)
                                        // In equipmentGroup, items are sorted by returnData, and
                                        // Kotlin's sortedBy places null values first. So items
                                        // without a return date appear above those that have one.
                                        add(
                                            TextViewData(
                                                id = "return_date_${equipment.id}",
                                                text = timeRemaining,
                                                typo = SharedThemeTypo.callout,
                                                color= SharedThemeColor.textSecondary
                                            )
                                        )
                                    }

                                    // Duration
                                    add(
                                        TextViewData(
                                            id = "duration_${equipment.id}",
                                            text = "Duration: ${equipment.duration}",
                                            typo = SharedThemeTypo.callout,
                                            color= SharedThemeColor.textSecondary
                                        )
                                    )

                                    // Quick Actions button
                                    add(
                                        ButtonViewData(
                                            id = "action_${equipment.id}",
                                            text = "Quick Action",
                                            type = SharedThemeButton.outlined,
                                            fillMaxWidth = true
                                        )
                                    )
                                }
                            ))
                    )
                )
            )
        }
    )
    /**
     * Formats return time remaining with hours and minutes granularity
     * Returns format like "Return in 2h 15m", "Return in 15m", or "Return in 3 days, 5h 30m"
     * If past due, returns "Past Due - {date}"
     */
    fun formatTimeToReturn(returnDate: Instant): String {
        // The clock is read on every call, so the text depends on when the view data is built.
        // Items formatted in the same pass can see slightly different "now" values.
        val now = Clock.System.now()
        // Subtracting two Instants gives a Duration, which is positive when the return date is
        // still in the future.
        val duration = returnDate - now

        // Working in whole seconds means any leftover fraction of a second is not shown anywhere
        // in the text.
        val totalSeconds = duration.inWholeSeconds
        // The formatted date is only used in the past-due text; the countdown branches ignore it.
        val formattedDate = dateFormatter.formatDate(returnDate, SharedDateTimeFormat.DATE_AND_TIME)

        // Only a negative second count counts as past due. A return date exactly at now falls into
        // the countdown branch and shows "Return in 0m".
        return when {
            totalSeconds < 0 -> {
                "Past Due - $formattedDate"
            }
            else -> {
                // 86400 is the number of seconds in a day. Example: 183910 seconds gives days = 2.
                val days = totalSeconds / 86400
                // The remainder after whole days is divided into hours. For 183910 seconds, 183910
                // % 86400 = 10910, and 10910 / 3600 = 3 hours.
                val hours = (totalSeconds % 86400) / 3600
                // Taking the remainder modulo 3600 works even with days removed, because a day is
                // a whole number of hours. For 183910 seconds, 183910 % 3600 = 310, and 310 / 60 =
                // 5 minutes. Leftover seconds are dropped.
                val minutes = (totalSeconds % 3600) / 60

                // The largest non-zero unit picks the format. Lower units are still printed even
                // when they are zero, so exactly one day gives "Return in 1 day, 0h 0m".
                when {
                    // Tracing 183910 seconds through this branch gives "Return in 2 days, 3h 5m".
                    days > 0 -> {
                        // "days" is only used when the count is above 1, so exactly one day reads
                        // "1 day".
                        val dayText = if (days > 1) "days" else "day"
                        "Return in $days $dayText, ${hours}h ${minutes}m"
                    }
                    // This branch is reached with zero days and at least one hour, for example
                    // 8100 seconds gives "Return in 2h 15m". Anything under an hour falls through
                    // to the minutes-only text, so 59 seconds shows "Return in 0m".
                    hours > 0 -> {
                        "Return in ${hours}h ${minutes}m"
                    }
                    else -> {
                        "Return in ${minutes}m"
                    }
                }
            }
        }
    }

}
