package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeIcon
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeImage
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextHighlightRange
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents a uniform row of an equipment item.
 *
 * @property imageSource The image representing the equipment
 * @property imageVector SharedThemeIcon of the image to show in the image slot, optional default value is null.
 * @property imageResource SharedThemeImage of the image to show in the image slot, optional default value is null.
 * @property headerText The main text content to display.
 * @property headerHighlightRange Specific range within the text that should be highlighted with a different style.
 * @property equipmentNameText The name to display of the equipment
 * @property equipmentNameHighlightRange Specific range within the name that should be highlighted with a different style
 * @property statusText The status to display of the equipment
 * @property statusColor The status color to display of the equipment
 * @property navigationUrl URL for navigation when the component is clicked optional default value is null.
 * @property templateId Identifier for the template format, used in section layout for the row.
 */
@SerialName("SmartBriefingEquipmentItemRowData")
@Serializable
public data class SmartBriefingEquipmentItemRowData(
    override val key: String,
    val imageSource: String? = null,
    val imageVector: SharedThemeIcon? = null,
    val imageResource: SharedThemeImage? = null,
    val headerText: String,
    val headerHighlightRange: TextHighlightRange? = null,
    val equipmentNameText: String,
    val equipmentNameHighlightRange: TextHighlightRange? = null,
    val statusText: String? = null,
    val statusColor: SharedThemeColor = SharedThemeColor.textPrimary,
    val navigationUrl: String? = null,
) : RowData {
    override val templateId: String
        get() = "smart-briefing-equipment-item-row"
}
