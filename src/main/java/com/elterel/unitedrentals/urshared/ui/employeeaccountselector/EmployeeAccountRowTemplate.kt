/*
 * Builds the view-data tree for one employee account row from an EmployeeAccountRowData. The left
 * side is a padded box with the account number, the name and an optional location. A spacer sits
 * in the middle, and the right side is an icon row with a tappable favourite star and a checkmark
 * shown only for the selected row. build calls buildRow, which in turn calls buildContentBox and
 * buildIconsRow. Every child id ends with the data's key, so ids differ between rows as far as
 * their keys differ. The object keeps no state.
 */
package com.elterel.unitedrentals.urshared.ui.employeeaccountselector

import com.elterel.unitedrentals.urshared.app.presentation.PlatformDimens
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedFontWeight
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeIcon
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeTypo
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.BoxViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ColumnViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.DividerViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ImageViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowTemplate
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SpacerViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.HorizontalArrangement
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.VerticalAlignment

object EmployeeAccountRowTemplate :
    RowTemplate<EmployeeAccountRowData> {

        /**
         * Returns the same value as TEMPLATE_ID below.
         */
        override val templateId: String = TEMPLATE_ID

    override fun build(data: EmployeeAccountRowData): SharedViewData {
        val key = data.key

        val rowContent = buildRow(data, key)

        // With a divider, the row and a divider inset 16 on each side are wrapped in a column with
        // no spacing. Without one, the bare RowViewData is returned, so callers get a column or a
        // row depending on this flag.
        return if (data.showDividerBelow) {
            ColumnViewData(
                id = "account_item_$key",
                spacing = 0,
                items = listOf(
                    rowContent,
                    DividerViewData(
                        id = "account_divider_$key",
                        paddingStart = 16,
                        paddingEnd = 16,
                    )
                )
            )
        } else {
            rowContent
        }
    }

    private fun buildRow(data: EmployeeAccountRowData, key: String): RowViewData {
        // SPACE_BETWEEN with fillMaxWidth pushes the content box to the start and the icon row to
        // the end of the full width. The url makes the whole row lead to navigationUrl.
        return RowViewData(
            id = "account_row_$key",
            spacing = 0,
            items = listOf(
                buildContentBox(data, key),
                SpacerViewData(
                    id = "account_spacer_$key"
                ),
                buildIconsRow(data, key)
            ),
            verticalAlignment = VerticalAlignment.CENTER,
            horizontalArrangement = HorizontalArrangement.SPACE_BETWEEN,
            fillMaxWidth = true,
            backgroundColor = if (data.isSelected) {
                // Only the selected row gets this tint.
                SharedThemeColor.lightBlue
            } else {
                // Unselected rows set no background colour.
                null
            },
            url = data.navigationUrl
        )
    }

    private fun buildContentBox(data: EmployeeAccountRowData, key: String): BoxViewData {
        // The column always holds the number and the name, and holds the location only when it is
        // present. Its children are 2 apart.
        val content = ColumnViewData(
            id = "account_content_column_$key",
            items = buildList {
                add(
                    TextViewData(
                        id = "account_number_$key",
                        text = data.accountNumberText,
                        typo = SharedThemeTypo.caption1,
                        color = SharedThemeColor.textSecondary
                    )
                )
                add(
                    TextViewData(
                        id = "account_name_$key",
                        text = data.accountName,
                        typo = SharedThemeTypo.body,
                        color = SharedThemeColor.textPrimary,
                        fontWeight = SharedFontWeight.SemiBold
                    )
                )
                // A null, empty or whitespace-only location adds no text. For example, "  " yields
                // a two-line column.
                data.accountLocation?.takeIf { it.isNotBlank() }?.let { location ->
                    add(
                        TextViewData(
                            id = "account_location_$key",
                            text = location,
                            typo = SharedThemeTypo.footnote,
                            color = SharedThemeColor.textSecondary
                        )
                    )
                }
            },
            spacing = 2
        )

        // The box has start padding only, with no end padding; the icon row below supplies the
        // matching 16 at the end.
        return BoxViewData(
            id = "account_content_box_$key",
            content = content,
            paddingStart = 16,
            paddingVertical = 12
        )
    }

    private fun buildIconsRow(data: EmployeeAccountRowData, key: String): RowViewData {
        // The icon and its tint follow the same isFavourite flag: filled and accent when
        // favourite, outline and blueGray when not.
        val favouriteIcon = ImageViewData(
            id = "favourite_icon_$key",
            vector = if (data.isFavourite) {
                SharedThemeIcon.starFilled
            } else {
                SharedThemeIcon.starOutline
            },
            tint = if (data.isFavourite) {
                SharedThemeColor.accent
            } else {
                SharedThemeColor.blueGray
            },
            width = PlatformDimens.EmployeeAccountSelector.favouriteIconWidth,
            height = PlatformDimens.EmployeeAccountSelector.favouriteIconHeight
        )

        // The star has its own url, separate from the row's navigationUrl.
        val favouritePressable = BoxViewData(
            id = "favourite_box_$key",
            content = favouriteIcon,
            url = data.favouriteUrl
        )

        // Unselected rows get null here, which listOfNotNull drops, so they show only the star.
        val selectedIcon = if (data.isSelected) {
            ImageViewData(
                id = "selected_icon_$key",
                vector = SharedThemeIcon.checkmark,
                tint = SharedThemeColor.accent,
                width = PlatformDimens.EmployeeAccountSelector.checkmarkIconWidth,
                height = PlatformDimens.EmployeeAccountSelector.checkmarkIconHeight
            )
        } else null

        // The icon order is set by a platform value. For example, when a selected row has
        // checkmarkFirst true, the items are checkmark then star box; otherwise they are star box
        // then checkmark.
        val orderedIcons = if (PlatformDimens.EmployeeAccountSelector.checkmarkFirst) {
            listOfNotNull(selectedIcon, favouritePressable)
        } else {
            listOfNotNull(favouritePressable, selectedIcon)
        }

        // The icons are 12 apart, and the end padding of 16 mirrors the content box's start
        // padding.
        return RowViewData(
            id = "icons_row_$key",
            spacing = 12,
            items = orderedIcons,
            verticalAlignment = VerticalAlignment.CENTER,
            paddingEnd = 16
        )
    }

    const val TEMPLATE_ID =  "employee-account-row"
}
