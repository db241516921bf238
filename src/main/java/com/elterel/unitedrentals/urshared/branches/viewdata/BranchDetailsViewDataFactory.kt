/*
 * Builds the branch details screen as a tree of shared view data from a BranchDetailsData. create
 * wraps a full-size background box around a scrolling column. The column's items are, in order,
 * the header row, the map when the equipment helper supplies one, and the grouped equipment list
 * when the branch has equipment. The header row pairs a weighted text column (name, address,
 * equipment counts, optional phone and manager) with a spacer and, for valid coordinates, a
 * navigate icon that links to a map deep link. The factory keeps no state beyond the injected
 * helper, so each call rebuilds the whole tree.
 */
package com.elterel.unitedrentals.urshared.branches.viewdata

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedFontWeight
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeIcon
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeTypo
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.AddressViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.BoxViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ColumnViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ImageViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.PhoneNumberViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SpacerViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.helper.EquipmentsOnLocationViewDataHelper
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.VerticalAlignment
import com.elterel.unitedrentals.urshared.app.utils.deeplink.feature.MapDeepLink

class BranchDetailsViewDataFactory(
    private val equipmentsOnLocationHelper: EquipmentsOnLocationViewDataHelper
) {
    fun create(branchDetailsData: BranchDetailsData): SharedViewData {
        return BoxViewData(
            id = "branch_details_container",
            fillMaxSize = true,
            backgroundColor = SharedThemeColor.background,
            content = mainContent(branchDetailsData)
        )
    }

    /**
     * The order of additions sets the on-screen order: header, then map, then equipment list,
     * separated by spacing 16 inside a vertically scrolling column.
     */
    private fun mainContent(branchDetailsData: BranchDetailsData): ColumnViewData {
        return ColumnViewData(
            id = "main_content_column",
            spacing = 16,
            verticallyScroll = true,
            items =
                buildList {
                    add(header(branchDetailsData))

                    // Latitude and longitude are null when the branch has no location, and a null
                    // result from the helper leaves the map out instead of adding an empty item.
                    equipmentsOnLocationHelper.createMapViewData(
                        equipments = branchDetailsData.equipmentAtBranch,
                        locationLatitude = branchDetailsData.branch.location?.latitude,
                        locationLongitude = branchDetailsData.branch.location?.longitude
                    )?.let { mapViewData -> add(mapViewData) }

                    // An empty equipment list adds no list item, so a branch without equipment
                    // shows only the header and any map.
                    if (branchDetailsData.equipmentAtBranch.isNotEmpty()) {
                        add(equipmentsOnLocationHelper.groupedEquipmentList(branchDetailsData.equipmentAtBranch))
                    }
                }
        )
    }

    private fun header(branchDetailsData: BranchDetailsData): RowViewData {
        val branch = branchDetailsData.branch

        // Only counts above 1 take the plural, so 1 gives "1 equipment • 0 with active SIM" and a
        // count of 0 also reads "0 equipment".
        val equipmentInfo =
            "${branchDetailsData.equipmentCount} ${if (branchDetailsData.equipmentCount > 1) "equipments" else "equipment"} • ${branchDetailsData.equipmentActiveSimCount} with active SIM"

        // listOfNotNull drops the phone entry when the number is an empty string and the manager
        // entry when managerName is null. The name, address and counts entries are always present,
        // and the address falls back to placeholder text when it is null. Each id embeds
        // branch.id.value.
        val headerText =
            listOfNotNull(
                TextViewData(
                    id = "branch_name_${branch.id.value}",
                    text = branch.name,
                    typo = SharedThemeTypo.body,
                    fontWeight = SharedFontWeight.Bold,
                    color = SharedThemeColor.textPrimary
                ),
                AddressViewData(
                    id = "branch_address_${branch.id.value}",
                    displayText = branch.address?.twoLineComposite ?: "Address not available",
                    latitude = branch.location?.latitude,
                    longitude = branch.location?.longitude,
                    country = branch.address?.country
                ),
                TextViewData(
                    id = "equipment_info_${branch.id.value}",
                    text = equipmentInfo,
                    typo = SharedThemeTypo.body,
                    color = SharedThemeColor.textSecondary
                ),
                branch.phoneNumber.takeIf { it.isNotEmpty() }?.let {
                    PhoneNumberViewData(
                        id = "phone_${branch.id.value}",
                        displayText = "Phone: ${branch.phoneNumber}",
                        phoneNumber = branch.phoneNumber
                    )
                },
                branch
                    .managerName
                    ?.let { manager ->
                        TextViewData(
                            id = "manager_${branch.id.value}",
                            text = "Manager: $manager",
                            typo = SharedThemeTypo.callout,
                            color = SharedThemeColor.textSecondary
                        )
                    }
            )

        // A weight of 1f gives the text column the leftover width, which holds the spacer and
        // navigate icon at the row's end.
        val leftColumn =
            BoxViewData(
                id = "header_content_box",
                weight = 1f,
                content =
                    ColumnViewData(
                        id = "header_text_column",
                        spacing = 4,
                        items = headerText
                    )
            )
        // The list is mutable so that the navigate icon can be appended only when the coordinates
        // qualify.
        val items =
            mutableListOf<SharedViewData>(
                leftColumn,
                SpacerViewData(id = "header_spacer")
            )

        // The icon is added only when a location exists and hasValidCoordinates() is true.
        // Otherwise the row holds just the text column and spacer.
        branch.location
            ?.takeIf { it.hasValidCoordinates() }
            ?.let { location ->
                items +=
                    BoxViewData(
                        id = "navigate_icon_box",
                        url = MapDeepLink.navigate(location),
                        content =
                            ImageViewData(
                                id = "navigate_icon",
                                vector = SharedThemeIcon.navigate,
                                width = 24,
                                height = 24,
                                tint = SharedThemeColor.accent
                            )
                    )
            }

        // Vertical centering lines up the 24-unit icon with the middle of the multi-line text
        // column.
        return RowViewData(
            id = "header_row_${branch.id.value}",
            verticalAlignment = VerticalAlignment.CENTER,
            fillMaxWidth = true,
            paddingTop = 32,
            paddingBottom = 16,
            paddingStart = 16,
            items = items
        )
    }
}
