/*
 * Builds the dashboard's equipment tile section as a tree of view data. build reads counts from an
 * AccountStatusCounts and lays out two rows of two cards inside a column wrapped in a box. The
 * first row always holds on-rent and reservations. The second row depends on isAuNzEu: past-due
 * and due-soon tiles when it is true, service-requested and pickup-requested tiles otherwise. Each
 * tile factory supplies a localized title, the count as text and the DashboardDeepLink URL for its
 * DashboardTile, then hands off to tile, which draws the card with DashboardTextStyles.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedElevation
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeIcon
import com.elterel.unitedrentals.urshared.app.presentation.translation.BaseLocalizedViewData
import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.BoxViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.CardViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ColumnViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ImageViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SpacerViewData
import com.elterel.unitedrentals.urshared.app.utils.deeplink.feature.DashboardDeepLink

/**
 * Declares no properties of its own, so each call builds fresh view data from its arguments.
 */
class EquipmentTilesComponentView(textProvider: SharedTextProvider) : BaseLocalizedViewData(textProvider) {

    /**
     * isEmpty is computed once for the whole set and shared by all four tiles. For example, onRent
     * 0 with reservation 3 still gives a clickable "0" tile in accent colour as long as isEmpty()
     * returns false.
     */
    fun build(tilesCount: AccountStatusCounts, isAuNzEu: Boolean): SharedViewData {
        val isEmpty = tilesCount.isEmpty()
        return BoxViewData(
            content = ColumnViewData(
                id = "equipment_tiles_section",
                spacing = 8,
                items = listOf(
                    lineOfTiles(
                        rowId = "equipment_tiles_row_1",
                        onRentTile(tilesCount.onRent, isEmpty),
                        reservationTile(tilesCount.reservation, isEmpty)
                    ),
                    if (isAuNzEu) {
                        // In this branch the due count feeds the tile labelled past_due, which
                        // links to OVERDUE, and pendingDue feeds the due_soon tile.
                        lineOfTiles(
                            rowId = "equipment_tiles_row_2",
                            overdueTile(tilesCount.due, isEmpty),
                            pendingDueTile(tilesCount.pendingDue, isEmpty),
                        )
                    } else {
                        // Both branches reuse the id equipment_tiles_row_2, so the second row
                        // keeps one id whichever pair it shows.
                        lineOfTiles(
                            rowId = "equipment_tiles_row_2",
                            serviceRequestedTile(tilesCount.serviceRequested, isEmpty),
                            pickupRequestedTile(tilesCount.pickupRequested, isEmpty)
                        )
                    }
                ),
                fillMaxWidth = true
            ),
            id = "tiles_container",
            paddingBottom = 4
        )
    }

    /**
     * The vararg tiles become a list in the order passed. Each row gets 8 spacing and 16
     * horizontal padding, and every tile card carries the same weight of 1f.
     */
    private fun lineOfTiles(rowId: String, vararg tiles: SharedViewData): RowViewData {
        return RowViewData(rowId, spacing = 8, items = tiles.asList(), fillMaxWidth = true, paddingHorizontal = 16, paddingVertical = 0)
    }

    /**
     * count.toString() applies no formatting, so 1200 is shown as "1200".
     */
    private fun onRentTile(count: Int, isEmpty: Boolean) = tile(
        id = "tile_on_rent",
        title = localized("on_rent"),
        count = count.toString(),
        url = DashboardDeepLink.forTile(DashboardTile.ON_RENT),
        isEmpty = isEmpty,
    )

    private fun reservationTile(count: Int, isEmpty: Boolean) = tile(
        id = "tile_reservation",
        title = localized("reservations"),
        count = count.toString(),
        url = DashboardDeepLink.forTile(DashboardTile.RESERVATION),
        isEmpty = isEmpty,
    )

    private fun serviceRequestedTile(count: Int, isEmpty: Boolean) = tile(
        id = "tile_service_requested",
        title = localized("service_requested"),
        count = count.toString(),
        url = DashboardDeepLink.forTile(DashboardTile.SERVICE_REQUEST),
        isEmpty = isEmpty,
    )

    private fun pickupRequestedTile(count: Int, isEmpty: Boolean) = tile(
        id = "tile_pickup_requested",
        title = localized("pickup_requested"),
        count = count.toString(),
        url = DashboardDeepLink.forTile(DashboardTile.PICKUP_REQUEST),
        isEmpty = isEmpty,
    )

    /**
     * Labelled past_due but linked to DashboardTile.OVERDUE.
     */
    private fun overdueTile(count: Int, isEmpty: Boolean) = tile(
        id = "tile_overdue",
        title = localized("past_due"),
        count = count.toString(),
        url = DashboardDeepLink.forTile(DashboardTile.OVERDUE),
        isEmpty = isEmpty,
    )

    /**
     * Labelled due_soon and linked to DashboardTile.PENDING_DUE.
     */
    private fun pendingDueTile(count: Int, isEmpty: Boolean) = tile(
        id = "tile_pending_due",
        title = localized("due_soon"),
        count = count.toString(),
        url = DashboardDeepLink.forTile(DashboardTile.PENDING_DUE),
        isEmpty = isEmpty,
    )

    /**
     * Every child id is derived from the card id (for example tile_on_rent_count,
     * tile_on_rent_row, tile_on_rent_title), which keeps ids unique across tiles. The six tile
     * factories above never pass icon or iconColor, so for them the icon slot stays null and
     * listOfNotNull drops it, leaving the count and the spacer in the row.
     */
    private fun tile(
        id: String,
        title: String,
        count: String,
        url: String,
        isEmpty: Boolean,
        icon: SharedThemeIcon? = null,
        iconColor: SharedThemeColor? = null,
    ) = CardViewData(
        id = id,
        weight = 1f,
        elevation = SharedElevation.small,
        backgroundColor = SharedThemeColor.background,
        // Empty tiles are not clickable
        url = if (isEmpty) null else url,
        content = ColumnViewData(
            id = "${id}_content",
            spacing = 8,
            items = listOf(
                RowViewData(
                    id = "${id}_row",
                    items = listOfNotNull(
                        DashboardTextStyles.tileValue(
                            id = "${id}_count",
                            text = count,
                            color = if (isEmpty) SharedThemeColor.textTertiary else SharedThemeColor.accent,
                        ),
                        SpacerViewData(id = "${id}_spacer"),
                        icon?.let {
                            // Reuses the tile title as the image's content description, and the
                            // tint falls back to accent when iconColor is null.
                            ImageViewData(
                                id = "${id}_icon",
                                vector = it,
                                contentDescription = title,
                                width = 24,
                                height = 24,
                                tint = iconColor ?: SharedThemeColor.accent,
                            )
                        },
                    ),
                    fillMaxWidth = true
                ),
                DashboardTextStyles.tileLabel(id = "${id}_title", text = title),
            ),
        ),
        paddingVertical = 16,
        paddingHorizontal = 8,
    )


    /**
     * Builds the same first row as build, but the caller sets isEmpty directly instead of deriving
     * it from AccountStatusCounts. It defaults to false, which gives clickable tiles with accent
     * counts.
     */
    internal fun previewLineOfTilesEquipmentRow(
        onRentCount: Int,
        reservationCount: Int,
        isEmpty: Boolean = false
    ): RowViewData {
        return lineOfTiles(
            rowId = "equipment_tiles_row_1",
            onRentTile(onRentCount, isEmpty),
            reservationTile(reservationCount, isEmpty)
        )
    }

    /**
     * Mirrors the second row from build's non-isAuNzEu branch, with service-requested and
     * pickup-requested tiles and the caller's own isEmpty flag.
     */
    internal fun previewLineOfTilesEquipmentRow2Us(
        serviceRequestedCount: Int,
        pickupRequestedCount: Int,
        isEmpty: Boolean = false
    ): RowViewData {
        return lineOfTiles(
            rowId = "equipment_tiles_row_2",
            serviceRequestedTile(serviceRequestedCount, isEmpty),
            pickupRequestedTile(pickupRequestedCount, isEmpty)
        )
    }

    /**
     * Mirrors the second row from build's isAuNzEu branch, with overdue and pending-due tiles
     * under the same row id.
     */
    internal fun previewLineOfTilesEquipmentRow2AuNz(
        overdueCount: Int,
        pendingDueCount: Int,
        isEmpty: Boolean = false
    ): RowViewData {
        return lineOfTiles(
            rowId = "equipment_tiles_row_2",
            overdueTile(overdueCount, isEmpty),
            pendingDueTile(pendingDueCount, isEmpty),
        )
    }
}
