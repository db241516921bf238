/*
 * Builds view-data trees for telematics equipment alerts in three forms: a dashboard card, a sheet
 * listing every alert category, and a per-category sheet listing individual equipment. The card
 * and the full sheet both group the AlertsModel's alerts into per-type counts through aggregate,
 * then reuse the same title, category-row and empty-state builders. The category sheet instead
 * filters, deduplicates, searches and sorts the raw alerts before building one equipment row each.
 * Navigation is carried as URL strings on rows and buttons, and every visible string goes through
 * the base class's localized lookup.
 */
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

/**
 * Holds no fields of its own. The text provider goes to BaseLocalizedViewData, and every builder
 * here reads localized strings through that base class, so each build call returns a freshly
 * assembled tree.
 */
class EquipmentAlertsComponentView(
    textProvider: SharedTextProvider
) : BaseLocalizedViewData(textProvider) {

    /**
     * Builds the dashboard card. The title is tappable and shows a chevron only when at least one
     * category exists. At most MAX_INLINE_CATEGORIES category rows are inlined, and a "see all"
     * button is added when more categories exist. For example, 8 categories give rows for the
     * first 6 after sorting, the sixth row has no divider, and the button follows.
     */
    fun build(
        alerts: AlertsModel,
    ): SharedViewData {
        // Each aggregate is one alert type with its group size, so totalCount equals the number of
        // alerts in the model, including those in categories the card does not show.
        val categories = aggregate(alerts)
        val totalCount = categories.sumOf { it.count }
        val hasAlerts = categories.isNotEmpty()

        val children = mutableListOf<SharedViewData>()
        children += widgetTitle(
            totalCount = totalCount,
            isInteractive = hasAlerts,
            showChevron = hasAlerts
        )

        // An empty model gives no categories, so totalCount is 0 and the title count takes the
        // tertiary colour.
        if (!hasAlerts) {
            children += emptyState()
        } else {
            // isLast is compared against the last index of the truncated list, not the full list,
            // so the sixth inlined row drops its divider even when more categories follow.
            categories.take(MAX_INLINE_CATEGORIES).forEachIndexed { index, category ->
                children += categoryRow(category, isLast = index == categories.take(MAX_INLINE_CATEGORIES).lastIndex)
            }
            // The comparison is strict, so exactly 6 categories show all six rows and no button.
            if (categories.size > MAX_INLINE_CATEGORIES) {
                children += seeAllAlertsButton()
            }
        }

        // The inner column uses spacing 0 so that vertical gaps come only from each row's own
        // padding and dividers.
        return CardViewData(
            id = "equipment_alerts_container",
            elevation = SharedElevation.small,
            backgroundColor = SharedThemeColor.background,
            paddingVertical = 16,
            content = ColumnViewData(
                id = "equipment_alerts_items",
                spacing = 0,
                fillMaxWidth = true,
                items = children
            )
        )
    }

    /**
     * Builds the body of the full alerts sheet. It mirrors build but lists every category with no
     * cap, makes the title non-tappable with no chevron, adds no button, and returns a bare column
     * instead of a card.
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
            // Here isLast uses the full list, so only the final category omits its divider.
            categories.forEachIndexed { index, category ->
                children += categoryRow(category, isLast = index == categories.lastIndex)
            }
        }

        return ColumnViewData(
            id = "equipment_alerts_sheet_content",
            spacing = 0,
            fillMaxWidth = true,
            paddingVertical = 16,
            items = children
        )
    }

    /**
     * Builds the sheet for one alert type from the raw alerts rather than from aggregates.
     * Deduplication runs before the search filter, so for each key only the first alert in list
     * order is kept and tested. Alerts lacking both an equipment id and a transaction id all share
     * the key "" and collapse into one row. Sorting on equipmentId.orEmpty() puts rows without an
     * equipment id first.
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

        // The header always appears, even when no equipment matches.
        val children = mutableListOf<SharedViewData>()
        children += categoryHeader(category)
        // This is empty when the model has no alert of this type or when none of the deduplicated
        // alerts match the query.
        if (rows.isEmpty()) {
            children += noEquipmentEmptyState()
        } else {
            rows.forEachIndexed { index, alert ->
                children += equipmentRow(alert, category, index == rows.lastIndex)
            }
        }

        // The column id embeds the category's enum name, so each category sheet gets its own id.
        return ColumnViewData(
            id = "equipment_alert_category_sheet_${category.name}",
            spacing = 0,
            fillMaxWidth = true,
            paddingVertical = 16,
            items = children
        )
    }

    /**
     * groupBy yields one entry per type with a size of at least 1. The sort places types by their
     * priority's enum ordinal (earlier-declared priorities first), then by count descending, then
     * by localized label in String order. For example, two types of equal priority with counts 3
     * and 5 list the 5 first, and equal counts fall back to alphabetical labels. An empty alert
     * list yields an empty result.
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
     * Case-insensitive substring match against either the equipment description or the equipment
     * id. A blank query matches every alert.
     */
    private fun Alert.matchesSearch(query: String): Boolean {
        if (query.isBlank()) return true
        // For example, the query " Lift " becomes "lift".
        val normalizedQuery = query.trim().lowercase()
        // The catalog description wins whenever it is non-null, even if empty. The takeIf applies
        // only to the joined make and model, so when both are missing this side becomes null.
        val searchableText = catalogClassDescription ?: listOfNotNull(make, model)
            .joinToString(" ")
            .takeIf { it.isNotBlank() }
        // The comparisons with true treat a null description or id as no match instead of failing.
        // An alert therefore matches if either its text or its id contains the query.
        return searchableText?.lowercase()?.contains(normalizedQuery) == true ||
            equipmentId?.lowercase()?.contains(normalizedQuery) == true
    }

    /**
     * Shared by the card and the full sheet. The row's URL opens the full alerts sheet only when
     * isInteractive is set, and the chevron is added only when showChevron is set; build passes
     * the same flag for both.
     */
    private fun widgetTitle(
        totalCount: Int,
        isInteractive: Boolean,
        showChevron: Boolean,
    ): RowViewData =
        RowViewData(
            id = "equipment_alerts_title_row",
            fillMaxWidth = true,
            verticalAlignment = VerticalAlignment.CENTER,
            paddingBottom = 8,
            paddingHorizontal = 16,
            url = if (isInteractive) {
                "unitedrentals://equipment_alerts_sheet/DASHBOARD"
            } else {
                // A null URL leaves the title row without a link, which is how the sheet version
                // stays inert.
                null
            },
            items = buildList<SharedViewData> {
                // The count and the label sit in a bottom-aligned inner row. The label's
                // paddingBottom of 6 lifts the smaller headline text relative to the large count.
                add(
                    RowViewData(
                        id = "equipment_alerts_title_text_row",
                        verticalAlignment = VerticalAlignment.BOTTOM,
                        spacing = 8,
                        items = listOf(
                            TextViewData(
                                text = totalCount.toString(),
                                id = "equipment_alerts_title_count",
                                color = if (totalCount > 0) {
                                    // The count is highlighted only when it is positive. Since
                                    // every aggregate counts at least one alert, this matches
                                    // hasAlerts in build.
                                    SharedThemeColor.accent
                                } else {
                                    SharedThemeColor.textTertiary
                                },
                                typo = SharedThemeTypo.largeTitle
                            ),
                            TextViewData(
                                text = localized("equipment_alerts"),
                                id = "equipment_alerts_title_text",
                                color = SharedThemeColor.deepBlue,
                                typo = SharedThemeTypo.headline,
                                paddingBottom = 6
                            )
                        )
                    )
                )
                // This spacer separates the title text from the chevron added after it.
                add(SpacerViewData(id = "equipment_alerts_title_fill"))
                if (showChevron) {
                    add(
                        ImageViewData(
                            id = "equipment_alerts_title_chevron",
                            vector = SharedThemeIcon.chevronRight,
                            width = 24,
                            height = 24,
                            tint = SharedThemeColor.accent,
                            contentDescription = localized("equipment_alerts")
                        )
                    )
                }
            }
        )

    /**
     * Builds one tappable category row that deep-links to that category's sheet. When isLast is
     * false, it appends an inset divider. Every id is suffixed with the type name, which stays
     * unique because aggregate yields one entry per type.
     */
    private fun categoryRow(
        category: CategoryAggregate,
        isLast: Boolean,
    ): ColumnViewData {
        val type = category.type
        val row = RowViewData(
            id = "equipment_alerts_row_${type.name}",
            spacing = 12,
            verticalAlignment = VerticalAlignment.CENTER,
            fillMaxWidth = true,
            url = DashboardDeepLink.equipmentAlertCategorySheet(type),
            paddingStart = 16,
            paddingVertical = 8,
            items = listOf(
                alertCategoryIcon(type, size = ICON_SIZE_ROW),
                ColumnViewData(
                    id = "equipment_alerts_row_right_${type.name}",
                    weight = 1f,
                    items = listOf(
                        RowViewData(
                            id = "equipment_alerts_row_inner_${type.name}",
                            verticalAlignment = VerticalAlignment.CENTER,
                            spacing = 12,
                            fillMaxWidth = true,
                            paddingEnd = 16,
                            items = listOf(
                                BoxViewData(
                                    id = "equipment_alerts_row_name_box_${type.name}",
                                    weight = 1f,
                                    contentAlignment = SharedAlignment.CENTER_START,
                                    content = TextViewData(
                                        text = localized(type.labelKey),
                                        id = "equipment_alerts_row_name_${type.name}",
                                        color = SharedThemeColor.textPrimary,
                                        typo = SharedThemeTypo.headline
                                    )
                                ),
                                SpacerViewData(id = "equipment_alerts_row_fill_${type.name}", weight = null),
                                TextViewData(
                                    text = category.count.toString(),
                                    id = "equipment_alerts_row_count_${type.name}",
                                    color = SharedThemeColor.accent,
                                    typo = SharedThemeTypo.headline
                                ),
                                ImageViewData(
                                    id = "equipment_alerts_row_chevron_${type.name}",
                                    vector = SharedThemeIcon.chevronRight,
                                    width = 24,
                                    height = 24,
                                    tint = SharedThemeColor.accent,
                                    contentDescription = localized(type.labelKey)
                                )
                            )
                        )
                    )
                )
            )
        )

        // The wrapping column exists so the row and its optional divider travel as one child of
        // the parent list.
        return ColumnViewData(
            id = "equipment_alerts_row_column_${type.name}",
            spacing = 0,
            items = if (isLast) {
                listOf(row)
            } else {
                // The start inset of ROW_DIVIDER_INSET, 70, equals the row's paddingStart 16 plus
                // ICON_SIZE_ROW 42 plus spacing 12. This lines the divider up with the category
                // name rather than the icon.
                listOf(
                    row,
                    ColumnViewData(
                        id = "equipment_alerts_divider_wrap_${type.name}",
                        fillMaxWidth = true,
                        paddingStart = ROW_DIVIDER_INSET,
                        paddingEnd = platformDimens(ROW_DIVIDER_END_INSET_ANDROID, 0),
                        items = listOf(
                            DividerViewData(
                                id = "equipment_alerts_divider_${type.name}"
                            )
                        )
                    )
                )
            }
        )
    }

    /**
     * Draws a circular avatar holding the type's glyph, and for Actionable types overlays an
     * exclamation badge. All sizes use integer maths, multiplying before dividing. For size 42 the
     * glyph is 24, the badge is 16 with radius 8, and the badge glyph is 12. For size 48 the glyph
     * is 27, the badge is 18 with radius 9, and the badge glyph is 13, each truncated.
     */
    private fun alertCategoryIcon(
        type: TelematicsAlertType,
        size: Int,
    ): SharedViewData {
        // Only Actionable priority gets the red palette and the badge; every other priority gets
        // gray with primary-coloured text tint.
        val isActionable = type.priority == AlertPriority.Actionable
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
            id = "equipment_alert_icon_glyph_${type.name}",
            vector = type.iconGroup.toIcon(),
            width = symbolSize,
            height = symbolSize,
            tint = tintColor,
            contentDescription = localized(type.labelKey)
        )

        val avatar = BoxViewData(
            id = "equipment_alert_icon_container_${type.name}",
            backgroundColor = backgroundColor,
            roundedCorners = circle(containerRadius),
            width = size,
            height = size,
            contentAlignment = SharedAlignment.CENTER,
            content = symbol
        )

        // Non-actionable types return the bare avatar, so the badge views are never built for
        // them.
        if (!isActionable) {
            return avatar
        }

        val badgeIcon = ImageViewData(
            id = "equipment_alert_badge_glyph_${type.name}",
            vector = SharedThemeIcon.exclamationMark,
            width = badgeInnerSize,
            height = badgeInnerSize
        )
        // The wrapper below is fixed to size by size. With row spacing of minus badgeSize, the
        // row's content width is size + badgeSize - badgeSize, for example 42 + 16 - 16 = 42. This
        // puts the badge's end edge on the avatar's end edge.
        val badge = BoxViewData(
            id = "equipment_alert_badge_${type.name}",
            roundedCorners = circle(badgeRadius),
            width = badgeSize,
            height = badgeSize,
            contentAlignment = SharedAlignment.CENTER,
            content = badgeIcon
        )

        // Negative spacing pulls the badge over the top end of the icon
        return BoxViewData(
            id = "equipment_alert_icon_with_badge_${type.name}",
            width = size,
            height = size,
            content = RowViewData(
                id = "equipment_alert_icon_badge_row_${type.name}",
                verticalAlignment = VerticalAlignment.TOP,
                spacing = -badgeSize,
                items = listOf(avatar, badge)
            )
        )
    }

    /**
     * Equal radii on all four corners at half the side length make a full circle. For odd sizes
     * the integer halving rounds the radius down.
     */
    private fun circle(radius: Int): RoundedCorners =
        RoundedCorners(
            topStart = radius,
            topEnd = radius,
            bottomEnd = radius,
            bottomStart = radius
        )

    /**
     * One entry per alert type. Count comes from a groupBy bucket, so it is always at least 1.
     */
    private data class CategoryAggregate(
        val type: TelematicsAlertType,
        val count: Int,
    )

    /**
     * Links to the same full-sheet URL as the interactive title, giving a second entry point when
     * categories were cut off.
     */
    private fun seeAllAlertsButton(): RowViewData =
        RowViewData(
            id = "equipment_alerts_see_all_row",
            fillMaxWidth = true,
            paddingTop = 8,
            paddingHorizontal = 16,
            items = listOf(
                    ButtonViewData(
                        id = "equipment_alerts_see_all_button",
                        text = localized("see_all_alerts"),
                        type = SharedThemeButton.outlined,
                        url = "unitedrentals://equipment_alerts_sheet/DASHBOARD"
                    )
            )
        )

    /**
     * Shown by both build and buildSheetContent when there are no alerts. The paired spacers on
     * each side of the image and the text centre them within their full-width rows.
     */
    private fun emptyState(): ColumnViewData {
        return ColumnViewData(
            id = "equipment_alerts_empty_column",
            spacing = 16,
            fillMaxWidth = true,
            paddingHorizontal = 16,
            paddingVertical = 16,
            items = listOf(
                RowViewData(
                    id = "equipment_alerts_empty_image_row",
                    fillMaxWidth = true,
                    items = listOf(
                        SpacerViewData(id = "equipment_alerts_empty_image_spacer_left"),
                        ImageViewData(
                            id = "equipment_alerts_empty_image",
                            imageResource = SharedThemeImage.equipmentAlertsEmptyState,
                            contentDescription = localized("no_equipment_alerts"),
                            height = 130
                        ),
                        SpacerViewData(id = "equipment_alerts_empty_image_spacer_right")
                    )
                ),
                RowViewData(
                    id = "equipment_alerts_empty_text_row",
                    fillMaxWidth = true,
                    items = listOf(
                        SpacerViewData(id = "equipment_alerts_empty_text_spacer_left"),
                        DashboardTextStyles.emptyBody(
                            id = "equipment_alerts_empty_text",
                            text = localized("no_equipment_alerts")
                        ),
                        SpacerViewData(id = "equipment_alerts_empty_text_spacer_right")
                    )
                )
            )
        )
    }

    /**
     * Shown in a category sheet when filtering or searching leaves no equipment rows. It uses
     * column-level centring rather than spacers.
     */
    private fun noEquipmentEmptyState(): ColumnViewData {
        return ColumnViewData(
            id = "equipment_alert_category_no_equipment",
            horizontalAlignment = HorizontalAlignment.CENTER,
            items = listOf(
                DashboardTextStyles.emptyBody(
                    id = "equipment_alert_category_no_equipment_text",
                    text = localized("no_equipment_found")
                )
            ),
            fillMaxWidth = true,
            paddingHorizontal = 16,
            paddingVertical = 24
        )
    }

    /**
     * Header for a category sheet. It uses the larger ICON_SIZE_HEADER icon, so Actionable types
     * get a proportionally scaled badge, and it adds the type's localized description below the
     * title.
     */
    private fun categoryHeader(category: TelematicsAlertType): ColumnViewData =
        ColumnViewData(
            id = "equipment_alert_category_header_${category.name}",
            fillMaxWidth = true,
            spacing = 8,
            paddingBottom = 16,
            paddingHorizontal = 16,
            items = listOf(
                RowViewData(
                    id = "equipment_alert_category_header_row_${category.name}",
                    spacing = 12,
                    verticalAlignment = VerticalAlignment.CENTER,
                    items = listOf(
                        alertCategoryIcon(category, size = ICON_SIZE_HEADER),
                        TextViewData(
                            text = localized(category.labelKey),
                            id = "equipment_alert_category_header_name_${category.name}",
                            color = SharedThemeColor.deepBlue,
                            typo = SharedThemeTypo.headline,
                            fontWeight = SharedFontWeight.Bold
                        )
                    )
                ),
                TextViewData(
                    text = localized(category.descriptionKey),
                    id = "equipment_alert_category_header_description_${category.name}",
                    color = SharedThemeColor.textPrimary,
                    typo = SharedThemeTypo.callout
                )
            )
        )

    /**
     * Builds one equipment row for a category sheet. The whole row links to rental transaction
     * details only when the alert has a transactionId; otherwise it has no URL.
     */
    private fun equipmentRow(
        alert: Alert,
        category: TelematicsAlertType,
        isLast: Boolean,
    ): ColumnViewData {
        // A missing id becomes empty, so the id line then reads as the label followed by nothing.
        val equipmentId = alert.equipmentId.orEmpty()
        // Uses the same description-or-make-and-model fallback as matchesSearch, then capitalizes
        // each word. It ends up empty when nothing is available.
        val equipmentName = (alert.catalogClassDescription ?: listOfNotNull(alert.make, alert.model)
            .joinToString(" ")
            .takeIf { it.isNotBlank() })
            .capitalizeFirstLetterEachWord()
            .orEmpty()
        // Row ids prefer the equipment id, then the transaction id when the equipment id is missing
        // or empty, then the alert label. They feed every test tag in the row.
        val rowIdentifier = "${category.name}_${equipmentId.ifEmpty { alert.transactionId ?: alert.label }}"

        // A missing image path is passed as an empty source.
        val image = ImageViewData(
            id = "equipment_alert_row_image_$rowIdentifier",
            source = alert.imagePath.orEmpty(),
            contentDescription = equipmentName,
            width = 80,
            height = 80
        )

        // The value line is dropped when the alert's value is blank or equals the localized
        // "unavailable" text. For example, a value equal to localized("value_unavailable") is
        // hidden rather than shown.
        val unavailableValue = localized("value_unavailable")
        val value = alert.value.takeIf { it.isNotBlank() && it != unavailableValue }
        val details = ColumnViewData(
            id = "equipment_alert_row_details_column_$rowIdentifier",
            spacing = 2,
            items = listOfNotNull(
                DashboardTextStyles.itemDetail(
                    id = "equipment_alert_row_id_$rowIdentifier",
                    text = "${localized("equipment_id")}: $equipmentId"
                ),
                DashboardTextStyles.itemTitle(
                    id = "equipment_alert_row_name_$rowIdentifier",
                    text = equipmentName,
                    maxLines = 2
                ),
                value?.let {
                    // listOfNotNull removes this entry when value is null, leaving only the id and
                    // name lines.
                    DashboardTextStyles.itemDetail(
                        id = "equipment_alert_row_value_$rowIdentifier",
                        text = it
                    )
                }
            )
        )

        // The details box takes weight 1 so long names wrap within two lines, while the image and
        // chevron keep their fixed 80 and 24 widths.
        val row = RowViewData(
            id = "equipment_alert_row_inner_$rowIdentifier",
            spacing = 12,
            verticalAlignment = VerticalAlignment.CENTER,
            fillMaxWidth = true,
            paddingEnd = 16,
            items = listOf(
                image,
                BoxViewData(
                    id = "equipment_alert_row_details_box_$rowIdentifier",
                    weight = 1f,
                    contentAlignment = SharedAlignment.CENTER_START,
                    content = details
                ),
                SpacerViewData(id = "equipment_alert_row_fill_$rowIdentifier", weight = null),
                ImageViewData(
                    id = "equipment_alert_row_chevron_$rowIdentifier",
                    vector = SharedThemeIcon.chevronRight,
                    contentDescription = localized("equipment_details"),
                    width = 24,
                    height = 24,
                    tint = SharedThemeColor.accent
                )
            )
        )

        // The divider lives inside this weighted column, within the outer row's paddingStart of
        // 16. The divider therefore starts 16 in from the edge, and the last row gets none.
        val content = ColumnViewData(
            id = "equipment_alert_row_content_$rowIdentifier",
            weight = 1f,
            items = if (isLast) {
                listOf(row)
            } else {
                listOf(
                    row,
                    DividerViewData(
                        id = "equipment_alert_row_divider_$rowIdentifier"
                    )
                )
            }
        )

        // The transaction type is always RENTAL here, whatever the alert.
        return ColumnViewData(
            id = "equipment_alert_row_column_$rowIdentifier",
            spacing = 0,
            items = listOf(
                RowViewData(
                    id = "equipment_alert_row_$rowIdentifier",
                    verticalAlignment = VerticalAlignment.CENTER,
                    fillMaxWidth = true,
                    paddingStart = 16,
                    paddingVertical = 12,
                    url = alert.transactionId?.let { transactionId ->
                        TransactionDeepLink.details(transactionId, TransactionType.RENTAL)
                    },
                    items = listOf(content)
                )
            )
        )
    }

    /**
     * The ratio constants share the denominator 42, which equals ICON_SIZE_ROW. Row icons
     * therefore get whole glyph and badge sizes, 24 and 16, while header icons get truncated
     * values.
     */
    companion object {
        /**
         * This is public, unlike the other constants, so code outside the class can read the
         * card's inline category cap.
         */
        const val MAX_INLINE_CATEGORIES = 6
        private const val GLYPH_NUM = 24
        private const val GLYPH_DEN = 42
        private const val BADGE_NUM = 16
        private const val BADGE_DEN = 42
        private const val BADGE_GLYPH_NUM = 12
        private const val BADGE_GLYPH_DEN = 16
        /**
         * This equals row paddingStart 16 plus ICON_SIZE_ROW 42 plus row spacing 12, so changing
         * any of those means changing this value.
         */
        private const val ROW_DIVIDER_INSET = 70
        private const val ROW_DIVIDER_END_INSET_ANDROID = 16
        private const val ICON_SIZE_ROW = 42
        private const val ICON_SIZE_HEADER = 48
    }
}
