/*
 * Turns SmartBriefingEquipmentActionRowData into a full-width horizontal row view with 8 spacing,
 * 16 horizontal padding and the data's bottom padding. The secondary action becomes an outlined
 * button and the primary a filled one; both are small, single-line, footnote-styled and weighted
 * 1. When exactly one action is present, a weight-1 spacer is appended so the lone button fills
 * half the row. With neither action the row has no items.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeButton
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeTypo
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ButtonSize
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ButtonViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowTemplate
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SpacerViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.HorizontalArrangement

object SmartBriefingEquipmentActionRowTemplate : RowTemplate<SmartBriefingEquipmentActionRowData> {
    const val TEMPLATE_ID = "smart-briefing-equipment-action-row"
    override val templateId: String = TEMPLATE_ID

    /**
     * The row id and the spacer id both embed data.key; for example, key "42" gives
     * "smart_briefing_equipment_actions_42".
     */
    override fun build(data: SmartBriefingEquipmentActionRowData): SharedViewData {
        return RowViewData(
            id = "smart_briefing_equipment_actions_${data.key}",
            spacing = 8,
            horizontalArrangement = HorizontalArrangement.START,
            fillMaxWidth = true,
            paddingBottom = data.paddingBottom,
            paddingHorizontal = 16,
            items = buildList {
                // Secondary is added before primary, so it comes first in the row's item order.
                data.secondaryAction?.let { action ->
                    add(
                        ButtonViewData(
                            id = action.id,
                            weight = 1f,
                            text = action.text,
                            type = SharedThemeButton.outlined,
                            textTypo = SharedThemeTypo.footnote,
                            size = ButtonSize.Small,
                            enabled = action.enabled,
                            url = action.url,
                            maxLines = 1
                        )
                    )
                }
                // Button id, text, enabled state and url are copied straight from the action data;
                // only the style differs from the secondary button.
                data.primaryAction?.let { action ->
                    add(
                        ButtonViewData(
                            id = action.id,
                            weight = 1f,
                            text = action.text,
                            type = SharedThemeButton.filled,
                            textTypo = SharedThemeTypo.footnote,
                            size = ButtonSize.Small,
                            enabled = action.enabled,
                            url = action.url,
                            maxLines = 1
                        )
                    )
                }
                // A lone button is paired with an equally weighted spacer.
                if ((data.primaryAction == null) != (data.secondaryAction == null)) {
                    // For example, with only primary set, the items are [primary weight 1, spacer
                    // weight 1], so the button gets half the width. With both or neither set, no
                    // spacer is added.
                    add(
                        SpacerViewData(
                            id = "smart_briefing_equipment_single_action_spacer_${data.key}",
                            weight = 1f
                        )
                    )
                }
            }
        )
    }
}
