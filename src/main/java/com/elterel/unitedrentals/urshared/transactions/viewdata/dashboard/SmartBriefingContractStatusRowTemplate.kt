/*
 * Builds the view-data tree for one contract status entry as a vertical column of single-line
 * footnote texts, from a SmartBriefingContractStatusRowData. The status row is always present,
 * with the status text, a weighted spacer and an optional trailing text. The return date goes
 * above it, and the verification and detail lines go below it, each only when its text is
 * non-null. Every element id ends with data.key, so ids within one column stay distinct, and ids
 * differ between rows as long as their keys differ. The object keeps no state between calls.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedTextOverflow
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeTypo
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ColumnViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowTemplate
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SpacerViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.VerticalAlignment

/**
 * Contract status row: optional return date, the status line with an optional trailing text,
 * then optional verification and detail lines.
 */
object SmartBriefingContractStatusRowTemplate : RowTemplate<SmartBriefingContractStatusRowData> {
    /**
     * Reports the same string as TEMPLATE_ID, so code reading either name gets one value.
     */
    override val templateId: String = TEMPLATE_ID

    /**
     * Item count ranges from 1 to 4: with only statusText set, the column holds just the status
     * row, and that row holds the text and the spacer.
     */
    override fun build(data: SmartBriefingContractStatusRowData): SharedViewData {
        // Column items are spaced 2 apart, with 4 padding on top and 16 below, as set at the end
        // of this call.
        return ColumnViewData(
            id = "smart_briefing_equipment_contract_status_${data.key}",
            spacing = 2,
            items = buildList {
                // A null return date adds nothing, not an empty text, so the column can start
                // directly with the status row.
                data.returnDateText?.let { returnDate ->
                    add(
                        TextViewData(
                            id = "smart_briefing_equipment_contract_return_${data.key}",
                            text = returnDate,
                            color = SharedThemeColor.textPrimary,
                            typo = SharedThemeTypo.footnote,
                            maxLines = 1,
                            overflow = SharedTextOverflow.Ellipsis,
                        ),
                    )
                }
                // Added unconditionally; fillMaxWidth gives the row the full width, which the
                // weighted spacer needs in order to push the trailing text to the far end.
                add(
                    RowViewData(
                        id = "smart_briefing_equipment_contract_status_row_${data.key}",
                        spacing = 8,
                        verticalAlignment = VerticalAlignment.CENTER,
                        fillMaxWidth = true,
                        items = buildList {
                            // Color comes straight from data.statusColor with no fallback, unlike
                            // the other texts, which default to textPrimary.
                            add(
                                TextViewData(
                                    id = "smart_briefing_equipment_contract_status_text_${data.key}",
                                    text = data.statusText,
                                    color = data.statusColor,
                                    typo = SharedThemeTypo.footnote,
                                    maxLines = 1,
                                    overflow = SharedTextOverflow.Ellipsis,
                                ),
                            )
                            // Takes all width left over after the texts; it is still added when
                            // there is no trailing text.
                            add(
                                SpacerViewData(
                                    id = "smart_briefing_equipment_contract_status_spacer_${data.key}",
                                    weight = 1f,
                                ),
                            )
                            // A null trailingColor falls back to textPrimary, so a trailing text
                            // can be supplied without a color.
                            data.trailingText?.let { trailing ->
                                add(
                                    TextViewData(
                                        id = "smart_briefing_equipment_contract_status_trailing_${data.key}",
                                        text = trailing,
                                        color = data.trailingColor ?: SharedThemeColor.textPrimary,
                                        typo = SharedThemeTypo.footnote,
                                        maxLines = 1,
                                        overflow = SharedTextOverflow.Ellipsis,
                                    ),
                                )
                            }
                        },
                    ),
                )
                // verificationColor tints both the text and the leading icon, and paddingStart 6
                // indents this line relative to the others.
                data.verificationText?.let { verificationText ->
                    add(
                        TextViewData(
                            id = "smart_briefing_equipment_verification_${data.key}",
                            text = verificationText,
                            color = data.verificationColor,
                            typo = SharedThemeTypo.footnote,
                            leadingIcon = data.verificationIcon,
                            iconTint = data.verificationColor,
                            paddingStart = 6,
                            maxLines = 1,
                            overflow = SharedTextOverflow.Ellipsis,
                        ),
                    )
                }
                // The detail line is always last when present, after the verification line.
                data.detailText?.let { details ->
                    add(
                        TextViewData(
                            id = "smart_briefing_equipment_status_detail_${data.key}",
                            text = details,
                            color = SharedThemeColor.textPrimary,
                            typo = SharedThemeTypo.footnote,
                            maxLines = 1,
                            overflow = SharedTextOverflow.Ellipsis,
                        ),
                    )
                }
            },
            fillMaxWidth = true,
            paddingTop = 4,
            paddingBottom = 16,
        )
    }

    /**
     * A compile-time constant, so templateId can read it even though it is declared later in the
     * object.
     */
    const val TEMPLATE_ID: String = "smart-briefing-equipment-contract-status-row"
}
