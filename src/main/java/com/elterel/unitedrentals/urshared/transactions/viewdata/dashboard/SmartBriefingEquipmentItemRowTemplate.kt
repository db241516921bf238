/*
 * Builds the view data for one equipment row: a square item image, a text column and an accent
 * chevron, laid out left to right. build assembles the row and delegates the middle column to
 * equipmentDescription. Every child id is suffixed with data.key, so rows stay distinguishable
 * only while keys differ. The status line is added only when the data carries status text.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedTextOverflow
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeIcon
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeTypo
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ColumnViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ImageViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowTemplate
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.VerticalAlignment

/**
 * Stateless singleton that exposes its id both as a compile-time constant and through templateId.
 */
object SmartBriefingEquipmentItemRowTemplate : RowTemplate<SmartBriefingEquipmentItemRowData> {

    /**
     * As a const val this id can be referenced from other code without going through the object
     * instance.
     */
    const val TEMPLATE_ID = "smart-briefing-equipment-item-row"
    override val templateId: String = TEMPLATE_ID

    /**
     * Used for both width and height, so the item image is always a 58 by 58 square.
     */
    private const val IMAGE_SIZE = 58

    override fun build(data: SmartBriefingEquipmentItemRowData): SharedViewData {
        // The order of the add calls is the order of the children in the row: image, description,
        // then chevron.
        val content = buildList {
            add(
                ImageViewData(
                    id = "smart_briefing_equipment_image_${data.key}",
                    source = data.imageSource,
                    vector = data.imageVector,
                    imageResource = data.imageResource,
                    width = IMAGE_SIZE,
                    height = IMAGE_SIZE,
                )
            )
            add(equipmentDescription(data))
            // The chevron size and tint are fixed and do not depend on the item data.
            add(
                ImageViewData(
                    id = "smart_briefing_equipment_chevron_${data.key}",
                    vector = SharedThemeIcon.chevronRight,
                    width = 28,
                    height = 28,
                    tint = SharedThemeColor.accent
                )
            )
        }

        // The row centres its children vertically, puts 8 between them and carries the item's
        // navigation URL.
        return RowViewData(
            id = "smart_briefing_equipment_item_${data.key}",
            spacing = 8,
            items = content,
            verticalAlignment = VerticalAlignment.CENTER,
            paddingHorizontal = 16,
            paddingVertical = 8,
            url = data.navigationUrl
        )
    }

    /**
     * Produces a column of two or three lines: header, name and an optional status.
     */
    private fun equipmentDescription(data: SmartBriefingEquipmentItemRowData): ColumnViewData {
        val content = buildList {
            // The header is capped at one line and, unlike the other lines, sets no overflow mode;
            // its highlight range comes straight from the data.
            add(
                TextViewData(
                    id = "smart_briefing_equipment_item_header_${data.key}",
                    text = data.headerText,
                    typo = SharedThemeTypo.footnote,
                    color = SharedThemeColor.textSecondary,
                    maxLines = 1,
                    highlightRange = data.headerHighlightRange
                )
            )
            // The equipment name may wrap to two lines before being ellipsized.
            add(
                TextViewData(
                    id = "smart_briefing_equipment_item_name_${data.key}",
                    text = data.equipmentNameText,
                    typo = SharedThemeTypo.headline,
                    color = SharedThemeColor.textPrimary,
                    overflow = SharedTextOverflow.Ellipsis,
                    maxLines = 2,
                    highlightRange = data.equipmentNameHighlightRange
                )
            )

            // Only a null statusText drops the line; an empty string still adds a status entry.
            data.statusText?.let { statusText ->
                add(
                    TextViewData(
                        id = "smart_briefing_equipment_item_status_${data.key}",
                        text = statusText,
                        typo = SharedThemeTypo.footnote,
                        color = data.statusColor,
                        overflow = SharedTextOverflow.Ellipsis,
                        maxLines = 1
                    )
                )
            }
        }
        // Weight 1f is set only on this column, so it is the child meant to take the width left
        // over by the two fixed-size images.
        return ColumnViewData(
            id = "smart_briefing_equipment_item_details_${data.key}",
            items = content,
            spacing = 2,
            weight = 1f
        )
    }
}
