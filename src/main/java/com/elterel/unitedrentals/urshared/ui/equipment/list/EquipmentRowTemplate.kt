/*
 * Turns one EquipmentRowData into a tree of view-data components for a single list row. build
 * delegates to buildRow, which places the image, the details column and a trailing spacer side by
 * side. The details column is filled by the helper methods in a fixed top-to-bottom order, and
 * each optional part appears only when its source value is non-null. Every component id is a
 * prefix plus the row key, so ids stay distinct between rows as long as keys do. The object holds
 * only constants and keeps no state between calls.
 */
package com.elterel.unitedrentals.urshared.ui.equipment.list

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedFontWeight
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeButton
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeIcon
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeTypo
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.BoxViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ButtonViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ColumnViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.DividerViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ImageViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowTemplate
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SpacerViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.VerticalAlignment

/**
 * Template for equipment rows: a 58px image and a details column with a header (optional GPS icon),
 * the equipment name, conditional status lines, pickup/rent quantities, an optional
 * reservation-verification section (info box, then verify button) and a quick-actions button.
 * Optionally adds a divider line below.
 */
object EquipmentRowTemplate : RowTemplate<EquipmentRowData> {

    /**
     * Public compile-time constant; templateId below returns the same value through the
     * RowTemplate contract.
     */
    const val TEMPLATE_ID = "equipment-row"
    /**
     * Used as both width and height in buildImage, so the image is always square.
     */
    private const val IMAGE_SIZE = 58

    override val templateId: String = TEMPLATE_ID

    /**
     * The with(data) block brings key and showDividerBelow into scope. For example, with key "A1"
     * and showDividerBelow true, the result is column "equipment_item_A1" holding row
     * "equipment_row_A1" and then divider "equipment_divider_A1".
     */
    override fun build(data: EquipmentRowData): SharedViewData = with(data) {
        val rowView = buildRow(data, key)

        // The labeled return is needed because this runs inside the with lambda; without a divider
        // the bare row is the result.
        if (!showDividerBelow) return@with rowView

        ColumnViewData(
            id = "equipment_item_$key",
            items = listOf(
                rowView,
                DividerViewData(
                    id = "equipment_divider_$key",
                    paddingStart = 16,
                    paddingTop = 12,
                    paddingBottom = 16,
                ),
            ),
        )
    }

    /**
     * The whole row carries navigationUrl and copyShareText, and its children are laid out in list
     * order: image, details, spacer.
     */
    private fun buildRow(data: EquipmentRowData, key: String): RowViewData = RowViewData(
        id = "equipment_row_$key",
        spacing = 12,
        verticalAlignment = VerticalAlignment.TOP,
        fillMaxWidth = true,
        url = data.navigationUrl,
        paddingStart = 16,
        paddingEnd = 16,
        items = listOf(
            buildImage(data, key),
            buildDetailsColumn(data, key),
            SpacerViewData(id = "equipment_spacer_$key"),
        ),
        copyShareText = data.copyShareText,
    )

    private fun buildImage(data: EquipmentRowData, key: String): ImageViewData = ImageViewData(
        id = "equipment_image_$key",
        source = data.imageSource,
        width = IMAGE_SIZE,
        height = IMAGE_SIZE,
    )

    /**
     * The list order below is the display order, so moving a line changes where that element
     * appears on screen.
     */
    private fun buildDetailsColumn(data: EquipmentRowData, key: String): ColumnViewData = ColumnViewData(
        id = "equipment_details_column_$key",
        spacing = 2,
        items = buildList {
            // Header and name are always present, whatever the optional fields hold.
            add(buildHeader(data, key))
            add(buildEquipmentName(data, key))
            // When quantityReservationText is null, nothing is added, not even an empty line.
            data.quantityReservationText?.let { add(captionLine("quantity_reservation_$key", it)) }
            data.returnDateText?.let { add(buildReturnDateStatus(it, key)) }
            // Equipment status is always added, even when the optional lines around it are absent.
            add(buildEquipmentStatus(data, key))
            data.requestTicketText?.let { add(captionLine("request_ticket_$key", it)) }
            // The verification status is a prebuilt component added as is, so its id comes from
            // the verification data and not from this key. It sits here, while the same object's
            // infoBox and verifyButton are added further down.
            data.reservationVerificationViewData?.status?.let(::add)
            data.deliveryStatus?.let { add(buildDeliveryStatus(it, key)) }
            data.reservationInstructionText?.let { add(buildReservationInstruction(it, key)) }
            // Pickup and rent quantities use the same caption style and differ only in id prefix.
            data.quantityOnPickupText?.let { add(captionLine("quantity_pickup_$key", it)) }
            data.quantityOnRentText?.let { add(captionLine("quantity_rent_$key", it)) }
            // Verification block: info box, then the verify button.
            data.reservationVerificationViewData?.infoBox?.let(::add)
            // Added only when both the verification data and its verifyButton are non-null, so
            // either one can be missing on its own.
            data.reservationVerificationViewData?.verifyButton?.let(::add)
            // Quick actions are always added last, below any verification section.
            add(buildQuickActions(data, key))
        },
    )

    /**
     * Only the icon depends on showGpsIcon; the accent tint and the 12 by 12 size are set even
     * when no icon is passed.
     */
    private fun buildHeader(data: EquipmentRowData, key: String): TextViewData = TextViewData(
        id = "header_$key",
        text = data.headerText,
        typo = SharedThemeTypo.footnote,
        color = SharedThemeColor.textSecondary,
        trailingIcon = if (data.showGpsIcon) SharedThemeIcon.gpsIcon else null,
        iconTint = SharedThemeColor.accent,
        iconWidth = 12,
        iconHeight = 12,
    )

    /**
     * Name uses headline size at normal weight.
     */
    private fun buildEquipmentName(data: EquipmentRowData, key: String): TextViewData = TextViewData(
        id = "equipment_name_$key",
        text = data.equipmentNameText,
        typo = SharedThemeTypo.headline,
        fontWeight = SharedFontWeight.Normal,
    )

    /**
     * Uses footnote size with no color set.
     */
    private fun buildReturnDateStatus(text: String, key: String): TextViewData = TextViewData(
        id = "return_date_status_$key",
        text = text,
        typo = SharedThemeTypo.footnote,
    )

    /**
     * The color comes from the data, so the caller chooses it for each status.
     */
    private fun buildEquipmentStatus(data: EquipmentRowData, key: String): TextViewData = TextViewData(
        id = "equipment_status_$key",
        text = data.equipmentStatusText,
        typo = SharedThemeTypo.footnote,
        color = data.equipmentStatusColor,
        fontWeight = SharedFontWeight.Normal,
    )

    /**
     * The red tint is always set, but the warning icon appears only when showWarningIcon is true.
     */
    private fun buildDeliveryStatus(line: EquipmentRowSecondaryLine, key: String): TextViewData =
        TextViewData(
            id = "delivery_status_$key",
            text = line.text,
            typo = SharedThemeTypo.footnote,
            iconTint = SharedThemeColor.red,
            fontWeight = SharedFontWeight.Normal,
            trailingIcon = if (line.showWarningIcon) SharedThemeIcon.warningIcon else null,
        )

    /**
     * Uses the caption1 size like captionLine, but sets no textSecondary color.
     */
    private fun buildReservationInstruction(text: String, key: String): TextViewData =
        TextViewData(
            id = "reservation_instruction_$key",
            text = text,
            typo = SharedThemeTypo.caption1,
        )

    /** Single-line secondary caption shown in the details column. */
    private fun captionLine(id: String, text: String): TextViewData = TextViewData(
        id = id,
        text = text,
        typo = SharedThemeTypo.caption1,
        color = SharedThemeColor.textSecondary,
    )

    /** Outlined quick-actions button wrapped in a box, offset 8px down. */
    private fun buildQuickActions(data: EquipmentRowData, key: String): BoxViewData = BoxViewData(
        ButtonViewData(
            id = "quick_action_button_$key",
            text = data.quickActionsButtonText,
            type = SharedThemeButton.outlined,
            fontWeight = SharedFontWeight.Bold,
            url = data.quickActionsUrl,
        ),
        id = "quick_action_container_$key",
    )
}
