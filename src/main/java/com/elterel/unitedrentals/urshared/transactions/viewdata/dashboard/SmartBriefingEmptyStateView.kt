/*
 * Produces empty-state view data, an illustration above a message, with all element ids built from
 * a caller-given prefix. buildCentered wraps the column from build in a fixed-height box that
 * centers it, so one prefix names every element.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeImage
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.BoxViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ColumnViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ImageViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.HorizontalAlignment
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.SharedAlignment

/**
 * Empty-state illustration with a message, optionally centered in a box of fixed height.
 */
object SmartBriefingEmptyStateView {
    /**
     * The message also serves as the image's content description. For the prefix "x", the ids are
     * x_empty_state, x_empty_image and x_empty_text.
     */
    fun build(
        idPrefix: String,
        message: String,
    ): ColumnViewData = ColumnViewData(
        id = "${idPrefix}_empty_state",
        spacing = 16,
        fillMaxWidth = true,
        horizontalAlignment = HorizontalAlignment.CENTER,
        paddingBottom = 16,
        items = listOf(
            ImageViewData(
                id = "${idPrefix}_empty_image",
                imageResource = SharedThemeImage.smartBriefingEmptyState,
                contentDescription = message,
            ),
            DashboardTextStyles.emptyBody(
                id = "${idPrefix}_empty_text",
                text = message,
            ),
        ),
    )

    /**
     * Height defaults to 420 and is passed through unchanged. The box id is x_empty_container, for
     * the prefix "x".
     */
    fun buildCentered(
        idPrefix: String,
        message: String,
        height: Int = 420,
    ): BoxViewData = BoxViewData(
        id = "${idPrefix}_empty_container",
        fillMaxWidth = true,
        height = height,
        contentAlignment = SharedAlignment.CENTER,
        content = build(idPrefix, message),
    )
}
