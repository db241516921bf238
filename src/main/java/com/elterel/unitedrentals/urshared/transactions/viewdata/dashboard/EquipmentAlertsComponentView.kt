package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

import com.elterel.unitedrentals.urshared.app.presentation.platformDimens
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedElevation
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedFontWeight
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeButton
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeIcon
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeImage
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeTypo
import com.elterel.unitedrentals.urshared.app.presentation.translation.BaseLocalizedViewData
import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.BoxViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ButtonViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.CardViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ColumnViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.DividerViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ImageViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RoundedCorners
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SpacerViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.HorizontalAlignment
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.SharedAlignment
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.VerticalAlignment
import com.elterel.unitedrentals.urshared.app.utils.deeplink.feature.DashboardDeepLink
import com.elterel.unitedrentals.urshared.app.utils.deeplink.feature.TransactionDeepLink
import com.elterel.unitedrentals.urshared.app.utils.extension.capitalizeFirstLetterEachWord
import com.elterel.unitedrentals.urshared.telematics.entity.Alert
import com.elterel.unitedrentals.urshared.telematics.entity.AlertPriority
import com.elterel.unitedrentals.urshared.telematics.entity.AlertsModel
import com.elterel.unitedrentals.urshared.telematics.entity.TelematicsAlertType
import com.elterel.unitedrentals.urshared.telematics.entity.toIcon
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionType

class EquipmentAlertsComponentView(
    textProvider: SharedTextProvider
) : BaseLocalizedViewData(textProvider) {

    fun build(
        alerts: AlertsModel,
    ): SharedViewData {
        val categories = aggregate(alerts)
        // The total counts every alert, including categories beyond the inline cap, so the header
        // number can exceed the sum of the visible rows.
        val totalCount = categories.sumOf { it.count }
        val hasAlerts = categories.isNotEmpty()

        val children = mutableListOf<SharedViewData>()
        // The title only links to the sheet and shows a chevron when there is something to open.
        children += widgetTitle(
            totalCount = totalCount,
            isInteractive = hasAlerts,
            showChevron = hasAlerts
        )

        if (!hasAlerts) {
            children += emptyState()
        } else {
            // isLast is checked against the capped list, so the last visible row drops its divider
            // even when more categories exist. With 8 categories, rows 0..5 are shown and row 5
            // has no divider.
            categories.take(MAX_INLINE_CATEGORIES).forEachIndexed { index, category ->
                children += categoryRow(category, isLast = index == categories.take(MAX_INLINE_CATEGORIES).lastIndex)
            }
            // The see-all button only appears when some categories were cut off. Exactly 6
            // categories show no button.
            if (categories.size > MAX_INLINE_CATEGORIES) {
                children += seeAllAlertsButton()
            }
        }

        return CardViewData(
            testTag = "equipment_alerts_container",
            elevation = SharedElevation.small,
            backgroundColor = SharedThemeColor.background,
            clip = true,
            verticalPadding = 16,
            data = ColumnViewData(
                testTag = "equipment_alerts_items",
                verticalSpacing = 0,
                fillMaxWidth = true,
                data = children
            )
        )
    }

    /**
     * Sheet variant lists every category with no cap. Its title is not clickable because it is
     * already the destination the widget title opens.
     */
    fun buildSheetContent(
        alerts: AlertsModel,
    ): SharedViewData {
        val categories = aggregate(alerts)
        val totalCount = categories.sumOf { it.count }

        val children = mutableListOf<SharedViewData>()
        children += widgetTitle(
            totalCount = totalCount,
            isInteractive = false,
            showChevron = false
        )
        if (categories.isEmpty()) {
            children += emptyState()
        } else {
            categories.forEachIndexed { index, category ->
                children += categoryRow(category, isLast = index == categories.lastIndex)
            }
        }

        return ColumnViewData(
            testTag = "equipment_alerts_sheet_content",
            verticalSpacing = 0,
            fillMaxWidth = true,
            verticalPadding = 16,
            respectSafeSpaceHorizontally = true,
            data = children
        )
    }

    /**
     * Deduplication runs before the search filter, so the first alert for each machine is the one
     * that gets matched and shown. Alerts with neither an equipment id nor a transaction id all
     * share one empty key, so only the first of them survives. Rows sort by equipment id, and a
     * missing id sorts as empty, which puts it first.
     */
    fun buildCategorySheetContent(
        category: TelematicsAlertType,
        alerts: AlertsModel,
        searchQuery: String,
    ): SharedViewData {
        // One row per piece of equipment, falling back to the transaction when the equipment id is missing
        val rows = alerts.alerts.alerts
            .filter { it.type == category }
            .distinctBy { alert -> alert.equipmentId ?: alert.transactionId ?: "" }
            .filter { it.matchesSearch(searchQuery) }
            .sortedBy { it.equipmentId.orEmpty() }

        val children = mutableListOf<SharedViewData>()
        children += categoryHeader(category)
        if (rows.isEmpty()) {
            children += noEquipmentEmptyState()
        } else {
            rows.forEachIndexed { index, alert ->
                children += equipmentRow(alert, category, index == rows.lastIndex)
            }
        }

        // The category name in the tag keeps sheets for different categories distinguishable.
        return ColumnViewData(
            testTag = "equipment_alert_category_sheet_${category.name}",
            verticalSpacing = 0,
            fillMaxWidth = true,
            verticalPadding = 16,
            respectSafeSpaceHorizontally = true,
            data = children
        )
    }

    /**
     * Groups alerts by type and orders the groups by priority enum position first (earlier
     * constants come first), then by higher count, then alphabetically by localized label so equal
     * groups keep a stable order. No alerts gives an empty list, which the callers turn into the
     * empty state.
     */
    private fun aggregate(model: AlertsModel): List<CategoryAggregate> =
        model.alerts.alerts
            .groupBy { it.type }
            .map { (type, alerts) -> CategoryAggregate(type, alerts.size) }
            .sortedWith(
                compareBy<CategoryAggregate> { it.type.priority.ordinal }
                    .thenByDescending { it.count }
                    .thenBy { localized(it.type.labelKey) }
            )

    /**
     * A blank query matches everything. Otherwise it is trimmed and compared case-insensitively as
     * a substring of the name text or the equipment id.
     */
    private fun Alert.matchesSearch(query: String): Boolean {
        if (query.isBlank()) return true
        val normalizedQuery = query.trim().lowercase()
        // Make and model are consulted only when catalogClassDescription is null. A blank join
        // yields null so it can never match.
        val searchableText = catalogClassDescription ?: listOfNotNull(make, model)
            .joinToString(" ")
            .takeIf { it.isNotBlank() }
        return searchableText?.lowercase()?.contains(normalizedQuery) == true ||
            equipmentId?.lowercase()?.contains(normalizedQuery) == true
    }

    private fun widgetTitle(
        totalCount: Int,
        isInteractive: Boolean,
        showChevron: Boolean,
    ): RowViewData =
        RowViewData(
            testTag = "equipment_alerts_title_row",
            fillMaxWidth = true,
            verticalAlignment = VerticalAlignment.CENTER,
            bottomPadding = 8,
            horizontalPadding = 16,
            onClickUrl = if (isInteractive) {
                "unitedrentals://equipment_alerts_sheet/DASHBOARD"
            } else {
                null
            },
            data = buildList<SharedViewData> {
                add(
                    RowViewData(
                        testTag = "equipment_alerts_title_text_row",
                        verticalAlignment = VerticalAlignment.BOTTOM,
                        horizontalSpacing = 8,
                        data = listOf(
                            TextViewData(
                                text = totalCount.toString(),
                                testTag = "equipment_alerts_title_count",
                                textColor = if (totalCount > 0) {
                                    SharedThemeColor.accent
                                } else {
                                    SharedThemeColor.textTertiary
                                },
                                textStyle = SharedThemeTypo.largeTitle
                            ),
                            TextViewData(
                                text = localized("equipment_alerts"),
                                testTag = "equipment_alerts_title_text",
                                textColor = SharedThemeColor.deepBlue,
                                textStyle = SharedThemeTypo.headline,
                                bottomPadding = 6
                            )
                        )
                    )
                )
                add(SpacerViewData(testTag = "equipment_alerts_title_fill"))
                if (showChevron) {
                    add(
                        ImageViewData(
                            testTag = "equipment_alerts_title_chevron",
                            src = SharedThemeIcon.chevronRight,
                            sizeWidth = 24,
                            sizeHeight = 24,
                            tintColor = SharedThemeColor.accent,
                            contentDescription = localized("equipment_alerts")
                        )
                    )
                }
            }
        )

    private fun categoryRow(
        category: CategoryAggregate,
        isLast: Boolean,
    ): ColumnViewData {
        val type = category.type
        val row = RowViewData(
            testTag = "equipment_alerts_row_${type.name}",
            horizontalSpacing = 12,
            verticalAlignment = VerticalAlignment.CENTER,
            fillMaxWidth = true,
            onClickUrl = DashboardDeepLink.equipmentAlertCategorySheet(type),
            startPadding = 16,
            verticalPadding = 8,
            data = listOf(
                alertCategoryIcon(type, size = ICON_SIZE_ROW),
                ColumnViewData(
                    testTag = "equipment_alerts_row_right_${type.name}",
                    weight = 1f,
                    data = listOf(
                        RowViewData(
                            testTag = "equipment_alerts_row_inner_${type.name}",
                            verticalAlignment = VerticalAlignment.CENTER,
                            horizontalSpacing = 12,
                            fillMaxWidth = true,
                            endPadding = 16,
                            data = listOf(
                                BoxViewData(
                                    testTag = "equipment_alerts_row_name_box_${type.name}",
                                    weight = 1f,
                                    alignment = SharedAlignment.CENTER_START,
                                    data = TextViewData(
                                        text = localized(type.labelKey),
                                        testTag = "equipment_alerts_row_name_${type.name}",
                                        textColor = SharedThemeColor.textPrimary,
                                        textStyle = SharedThemeTypo.headline
                                    )
                                ),
                                SpacerViewData(testTag = "equipment_alerts_row_fill_${type.name}", weight = null),
                                TextViewData(
                                    text = category.count.toString(),
                                    testTag = "equipment_alerts_row_count_${type.name}",
                                    textColor = SharedThemeColor.accent,
                                    textStyle = SharedThemeTypo.headline
                                ),
                                ImageViewData(
                                    testTag = "equipment_alerts_row_chevron_${type.name}",
                                    src = SharedThemeIcon.chevronRight,
                                    sizeWidth = 24,
                                    sizeHeight = 24,
                                    tintColor = SharedThemeColor.accent,
                                    contentDescription = localized(type.labelKey)
                                )
                            )
                        )
                    )
                )
            )
        )

        // The last row carries no divider, so the card does not end in a line. platformDimens
        // picks the end inset per platform, 16 or 0.
        return ColumnViewData(
            testTag = "equipment_alerts_row_column_${type.name}",
            verticalSpacing = 0,
            data = if (isLast) {
                listOf(row)
            } else {
                listOf(
                    row,
                    ColumnViewData(
                        testTag = "equipment_alerts_divider_wrap_${type.name}",
                        fillMaxWidth = true,
                        startPadding = ROW_DIVIDER_INSET,
                        endPadding = platformDimens(ROW_DIVIDER_END_INSET_ANDROID, 0),
                        data = listOf(
                            DividerViewData(
                                testTag = "equipment_alerts_divider_${type.name}"
                            )
                        )
                    )
                )
            }
        )
    }

    /**
     * Sizes use integer math, multiplying before dividing so small sizes keep precision. At 42 the
     * glyph is 24, the badge 16 (radius 8) and the badge glyph 12. At 48 the glyph is 27 (48*24/42
     * = 27.4), the badge 18 (radius 9) and the badge glyph 13.
     */
    private fun alertCategoryIcon(
        type: TelematicsAlertType,
        size: Int,
    ): SharedViewData {
        val isActionable = type.priority == AlertPriority.Actionable
        // A radius of half the side on every corner turns the square box into a circle.
        val containerRadius = size / 2
        val symbolSize = size * GLYPH_NUM / GLYPH_DEN
        val badgeSize = size * BADGE_NUM / BADGE_DEN
        val badgeRadius = badgeSize / 2
        val badgeInnerSize = badgeSize * BADGE_GLYPH_NUM / BADGE_GLYPH_DEN
        val backgroundColor = if (isActionable) {
            SharedThemeColor.lightRed
        } else {
            SharedThemeColor.lightGray
        }
        val tintColor = if (isActionable) {
            SharedThemeColor.red
        } else {
            SharedThemeColor.textPrimary
        }

        val symbol = ImageViewData(
            testTag = "equipment_alert_icon_glyph_${type.name}",
            src = type.iconGroup.toIcon(),
            sizeWidth = symbolSize,
            sizeHeight = symbolSize,
            tintColor = tintColor,
            contentDescription = localized(type.labelKey)
        )

        val avatar = BoxViewData(
            testTag = "equipment_alert_icon_container_${type.name}",
            backgroundColor = backgroundColor,
            radius = circle(containerRadius),
            sizeWidth = size,
            sizeHeight = size,
            alignment = SharedAlignment.CENTER,
            data = symbol
        )

        // Only Actionable types get the exclamation badge. Every other priority returns the plain
        // circle.
        if (!isActionable) {
            return avatar
        }

        val badgeIcon = ImageViewData(
            testTag = "equipment_alert_badge_glyph_${type.name}",
            src = SharedThemeIcon.exclamationMark,
            sizeWidth = badgeInnerSize,
            sizeHeight = badgeInnerSize
        )
        // With the row spacing set to -badgeSize, the badge starts badgeSize before the avatar's
        // end edge. For size 42 it covers x 26..42, so its end edge lines up with the avatar and
        // the outer box can stay size wide.
        val badge = BoxViewData(
            testTag = "equipment_alert_badge_${type.name}",
            radius = circle(badgeRadius),
            sizeWidth = badgeSize,
            sizeHeight = badgeSize,
            alignment = SharedAlignment.CENTER,
            data = badgeIcon
        )

        // Negative spacing pulls the badge over the top end of the icon
        return BoxViewData(
            testTag = "equipment_alert_icon_with_badge_${type.name}",
            sizeWidth = size,
            sizeHeight = size,
            data = RowViewData(
                testTag = "equipment_alert_icon_badge_row_${type.name}",
                verticalAlignment = VerticalAlignment.TOP,
                horizontalSpacing = -badgeSize,
                data = listOf(avatar, badge)
            )
        )
    }

    private fun circle(radius: Int): RoundedCorners =
        RoundedCorners(
            topStart = radius,
            topEnd = radius,
            bottomEnd = radius,
            bottomStart = radius
        )

    /**
     * count is the number of alerts of this type, not the number of distinct pieces of equipment.
     * Three alerts on one machine count as 3 here but appear as a single row in the category
     * sheet.
     */
    private data class CategoryAggregate(
        val type: TelematicsAlertType,
        val count: Int,
    )

    private fun seeAllAlertsButton(): RowViewData =
        RowViewData(
            testTag = "equipment_alerts_see_all_row",
            fillMaxWidth = true,
            topPadding = 8,
            horizontalPadding = 16,
            data = listOf(
                    ButtonViewData(
                        testTag = "equipment_alerts_see_all_button",
                        text = localized("see_all_alerts"),
                        buttonType = SharedThemeButton.outlined,
                        respectSafeSpace = true,
                        onClickUrl = "unitedrentals://equipment_alerts_sheet/DASHBOARD"
                    )
            )
        )

    private fun emptyState(): ColumnViewData {
        return ColumnViewData(
            testTag = "equipment_alerts_empty_column",
            verticalSpacing = 16,
            fillMaxWidth = true,
            horizontalPadding = 16,
            verticalPadding = 16,
            data = listOf(
                RowViewData(
                    testTag = "equipment_alerts_empty_image_row",
                    fillMaxWidth = true,
                    data = listOf(
                        SpacerViewData(testTag = "equipment_alerts_empty_image_spacer_left"),
                        ImageViewData(
                            testTag = "equipment_alerts_empty_image",
                            image = SharedThemeImage.equipmentAlertsEmptyState,
                            contentDescription = localized("no_equipment_alerts"),
                            sizeHeight = 130
                        ),
                        SpacerViewData(testTag = "equipment_alerts_empty_image_spacer_right")
                    )
                ),
                RowViewData(
                    testTag = "equipment_alerts_empty_text_row",
                    fillMaxWidth = true,
                    data = listOf(
                        SpacerViewData(testTag = "equipment_alerts_empty_text_spacer_left"),
                        DashboardTextStyles.emptyBody(
                            testTag = "equipment_alerts_empty_text",
                            text = localized("no_equipment_alerts")
                        ),
                        SpacerViewData(testTag = "equipment_alerts_empty_text_spacer_right")
                    )
                )
            )
        )
    }

    private fun noEquipmentEmptyState(): ColumnViewData {
        return ColumnViewData(
            testTag = "equipment_alert_category_no_equipment",
            horizontalAlignment = HorizontalAlignment.CENTER,
            data = listOf(
                DashboardTextStyles.emptyBody(
                    testTag = "equipment_alert_category_no_equipment_text",
                    text = localized("no_equipment_found")
                )
            ),
            fillMaxWidth = true,
            horizontalPadding = 16,
            verticalPadding = 24
        )
    }

    private fun categoryHeader(category: TelematicsAlertType): ColumnViewData =
        ColumnViewData(
            testTag = "equipment_alert_category_header_${category.name}",
            fillMaxWidth = true,
            verticalSpacing = 8,
            bottomPadding = 16,
            horizontalPadding = 16,
            data = listOf(
                RowViewData(
                    testTag = "equipment_alert_category_header_row_${category.name}",
                    horizontalSpacing = 12,
                    verticalAlignment = VerticalAlignment.CENTER,
                    data = listOf(
                        alertCategoryIcon(category, size = ICON_SIZE_HEADER),
                        TextViewData(
                            text = localized(category.labelKey),
                            testTag = "equipment_alert_category_header_name_${category.name}",
                            textColor = SharedThemeColor.deepBlue,
                            textStyle = SharedThemeTypo.headline,
                            fontWeight = SharedFontWeight.Bold
                        )
                    )
                ),
                TextViewData(
                    text = localized(category.descriptionKey),
                    testTag = "equipment_alert_category_header_description_${category.name}",
                    textColor = SharedThemeColor.textPrimary,
                    textStyle = SharedThemeTypo.callout
                )
            )
        )

    private fun equipmentRow(
        alert: Alert,
        category: TelematicsAlertType,
        isLast: Boolean,
    ): ColumnViewData {
        // A missing equipment id becomes empty, so the id line still renders with the label
        // followed by nothing.
        val equipmentId = alert.equipmentId.orEmpty()
        // Same name rule as search: the catalog description wins, and make and model are joined
        // only when it is null. Blank make/model text counts as no name.
        val equipmentName = (alert.catalogClassDescription ?: listOfNotNull(alert.make, alert.model)
            .joinToString(" ")
            .takeIf { it.isNotBlank() })
            .capitalizeFirstLetterEachWord()
            .orEmpty()
        // Row ids prefer the transaction id, then the equipment id, then the alert label when the
        // equipment id is missing or empty. They feed every test tag in the row.
        val rowIdentifier = "${category.name}_${alert.transactionId ?: equipmentId.ifEmpty { alert.label }}"

        val image = ImageViewData(
            testTag = "equipment_alert_row_image_$rowIdentifier",
            url = alert.imagePath.orEmpty(),
            contentDescription = equipmentName,
            sizeWidth = 80,
            sizeHeight = 80
        )

        val unavailableValue = localized("value_unavailable")
        // A blank value, or one equal to the localized "unavailable" text, is dropped. The row
        // then shows only the id and the name.
        val value = alert.value.takeIf { it.isNotBlank() && it != unavailableValue }
        val details = ColumnViewData(
            testTag = "equipment_alert_row_details_column_$rowIdentifier",
            verticalSpacing = 2,
            data = listOfNotNull(
                DashboardTextStyles.itemDetail(
                    testTag = "equipment_alert_row_id_$rowIdentifier",
                    text = "${localized("equipment_id")}: $equipmentId"
                ),
                DashboardTextStyles.itemTitle(
                    testTag = "equipment_alert_row_name_$rowIdentifier",
                    text = equipmentName,
                    maxLines = 2
                ),
                value?.let {
                    DashboardTextStyles.itemDetail(
                        testTag = "equipment_alert_row_value_$rowIdentifier",
                        text = it
                    )
                }
            )
        )

        val row = RowViewData(
            testTag = "equipment_alert_row_inner_$rowIdentifier",
            horizontalSpacing = 12,
            verticalAlignment = VerticalAlignment.CENTER,
            fillMaxWidth = true,
            endPadding = 16,
            data = listOf(
                image,
                BoxViewData(
                    testTag = "equipment_alert_row_details_box_$rowIdentifier",
                    weight = 1f,
                    alignment = SharedAlignment.CENTER_START,
                    data = details
                ),
                SpacerViewData(testTag = "equipment_alert_row_fill_$rowIdentifier", weight = null),
                ImageViewData(
                    testTag = "equipment_alert_row_chevron_$rowIdentifier",
                    src = SharedThemeIcon.chevronRight,
                    contentDescription = localized("equipment_details"),
                    sizeWidth = 24,
                    sizeHeight = 24,
                    tintColor = SharedThemeColor.accent
                )
            )
        )

        // The divider sits inside the padded content column, so it starts after the 16 start
        // padding and runs under the image as well.
        val content = ColumnViewData(
            testTag = "equipment_alert_row_content_$rowIdentifier",
            weight = 1f,
            data = if (isLast) {
                listOf(row)
            } else {
                listOf(
                    row,
                    DividerViewData(
                        testTag = "equipment_alert_row_divider_$rowIdentifier"
                    )
                )
            }
        )

        return ColumnViewData(
            testTag = "equipment_alert_row_column_$rowIdentifier",
            verticalSpacing = 0,
            data = listOf(
                RowViewData(
                    testTag = "equipment_alert_row_$rowIdentifier",
                    verticalAlignment = VerticalAlignment.CENTER,
                    fillMaxWidth = true,
                    startPadding = 16,
                    verticalPadding = 12,
                    onClickUrl = alert.transactionId?.let { transactionId ->
                        TransactionDeepLink.details(transactionId, TransactionType.RENTAL)
                    },
                    data = listOf(content)
                )
            )
        )
    }

    companion object {
        /**
         * Public so other code can use the same cap on inline categories.
         */
        const val MAX_INLINE_CATEGORIES = 6
        /**
         * These pairs are ratios against the icon size: glyph 24/42, badge 16/42, badge glyph
         * 12/16 of the badge. At the row size of 42 they give exactly the numerators.
         */
        private const val GLYPH_NUM = 24
        private const val GLYPH_DEN = 42
        private const val BADGE_NUM = 16
        private const val BADGE_DEN = 42
        private const val BADGE_GLYPH_NUM = 12
        private const val BADGE_GLYPH_DEN = 16
        /**
         * 70 = 16 start padding + 42 row icon + 12 spacing, so the divider starts under the
         * category label rather than under the icon. It is tied to ICON_SIZE_ROW.
         */
        private const val ROW_DIVIDER_INSET = 70
        private const val ROW_DIVIDER_END_INSET_ANDROID = 16
        private const val ICON_SIZE_ROW = 42
        private const val ICON_SIZE_HEADER = 48
    }
}
