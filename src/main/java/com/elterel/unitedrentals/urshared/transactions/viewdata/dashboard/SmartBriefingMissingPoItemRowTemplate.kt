/*
 * Turns a SmartBriefingMissingPoItemRowData into a padded, clickable column view: a bold one-line
 * headline title followed by one label/value row per detail line. build creates the column and
 * calls detailLine for each entry in order, and every child id is built from the item key so ids
 * stay distinct across rows.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedFontWeight
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedTextOverflow
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeTypo
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ColumnViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowTemplate
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextViewData

internal object SmartBriefingMissingPoItemRowTemplate : RowTemplate<SmartBriefingMissingPoItemRowData> {
	const val TEMPLATE_ID = "smart-briefing-missing-po-item-row"

	override val templateId = TEMPLATE_ID

	override fun build(data: SmartBriefingMissingPoItemRowData): SharedViewData {
		// The column carries navigationUrl, so the whole row is the tap target; a null URL is
		// passed straight through.
		return ColumnViewData(
			id = "smart_briefing_missing_po_item_${data.key}",
			spacing = 2,
			url = data.navigationUrl,
			paddingHorizontal = 16,
			paddingVertical = 8,
			items = buildList {
				add(
					TextViewData(
						id = "smart_briefing_missing_po_item_title_${data.key}",
						text = data.title,
						typo = SharedThemeTypo.headline,
						color = SharedThemeColor.textPrimary,
						fontWeight = SharedFontWeight.Bold,
						maxLines = 1,
						overflow = SharedTextOverflow.Ellipsis,
						highlightRange = data.titleHighlightRange,
					),
				)
				// The list index makes line ids unique within an item; with key "a" the second
				// line gets id smart_briefing_missing_po_item_line_a_1. An empty list leaves only
				// the title.
				data.detailLines.forEachIndexed { index, item ->
					add(
						detailLine(
							itemKey = data.key,
							index = index,
							line = item,
						),
					)
				}
			},
		)
	}

	/**
	 * Builds one horizontal label/value row; the label stays on one line while the value may wrap
	 * to two lines and ellipsize, taking its colour from the line itself.
	 */
	private fun detailLine(
		itemKey: String,
		index: Int,
		line: SmartBriefingMissingPoDetailLine,
	): SharedViewData {
		return RowViewData(
			id = "smart_briefing_missing_po_item_line_${itemKey}_$index",
			spacing = 4,
			fillMaxWidth = true,
			items = listOf(
				TextViewData(
					id = "smart_briefing_missing_po_item_line_label_${itemKey}_$index",
					text = line.label,
					typo = SharedThemeTypo.footnote,
					color = SharedThemeColor.textPrimary,
					fontWeight = SharedFontWeight.Bold,
					maxLines = 1,
				),
				TextViewData(
					id = "smart_briefing_missing_po_item_line_value_${itemKey}_$index",
					text = line.value,
					typo = SharedThemeTypo.footnote,
					color = line.valueColor,
					maxLines = 2,
					overflow = SharedTextOverflow.Ellipsis,
				),
			),
		)
	}

}
