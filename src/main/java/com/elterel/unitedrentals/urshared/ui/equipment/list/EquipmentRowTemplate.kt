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

    const val TEMPLATE_ID = "equipment-row"
    /**
     * Used for both width and height, so the image is always a 58x58 square.
     */
    private const val IMAGE_SIZE = 58

    /**
     * This points at the const TEMPLATE_ID, so other code can use the same id as a compile-time
     * constant.
     */
    override val templateId: String = TEMPLATE_ID

    override fun build(data: EquipmentRowData): SharedViewData = with(data) {
        val rowView = buildRow(data, key)

        // Without a divider the bare row is returned, so its key stays "equipment_row_<key>". With
        // a divider the row is wrapped in a column keyed "equipment_item_<key>", and the divider
        // sits 16px in from the start.
        if (!showDividerBelow) return@with rowView

        ColumnViewData(
            key = "equipment_item_$key",
            children = listOf(
                rowView,
                DividerViewData(
                    key = "equipment_divider_$key",
                    paddingStartPx = 16,
                    paddingTopPx = 12,
                    paddingBottomPx = 16,
                ),
            ),
        )
    }

    /**
     * The spacer comes after the details column, so it is the last child in the row.
     */
    private fun buildRow(data: EquipmentRowData, key: String): RowViewData = RowViewData(
        key = "equipment_row_$key",
        spacing = 12,
        alignment = VerticalAlignment.TOP,
        fillMaxWidth = true,
        navigationUrl = data.navigationUrl,
        paddingStartPx = 16,
        paddingEndPx = 16,
        showDisclosure = true,
        children = listOf(
            buildImage(data, key),
            buildDetailsColumn(data, key),
            SpacerViewData(key = "equipment_spacer_$key"),
        ),
        copyShareText = data.copyShareText,
    )

    private fun buildImage(data: EquipmentRowData, key: String): ImageViewData = ImageViewData(
        key = "equipment_image_$key",
        source = data.imageSource,
        widthPx = IMAGE_SIZE,
        heightPx = IMAGE_SIZE,
    )

    private fun buildDetailsColumn(data: EquipmentRowData, key: String): ColumnViewData = ColumnViewData(
        key = "equipment_details_column_$key",
        spacing = 2,
        children = buildList {
            // The order of these add calls is the top-to-bottom display order. Header, name,
            // equipment status and quick actions are always present. Every other line is added
            // only when its value is non-null.
            add(buildHeader(data, key))
            add(buildEquipmentName(data, key))
            // Each caption id includes the row key, so lines stay unique when many rows are
            // rendered together. For example, key "42" gives "quantity_reservation_42".
            data.quantityReservationText?.let { add(captionLine("quantity_reservation_$key", it)) }
            data.returnDateText?.let { add(buildReturnDateStatus(it, key)) }
            add(buildEquipmentStatus(data, key))
            data.requestTicketText?.let { add(captionLine("request_ticket_$key", it)) }
            // The verification status is placed between the request ticket and the delivery
            // status. The same verification data's info box and button come further down, after
            // the quantity lines. Any of the three may be null on its own.
            data.reservationVerificationViewData?.status?.let(::add)
            data.deliveryStatus?.let { add(buildDeliveryStatus(it, key)) }
            data.reservationInstructionText?.let { add(buildReservationInstruction(it, key)) }
            data.quantityOnPickupText?.let { add(captionLine("quantity_pickup_$key", it)) }
            data.quantityOnRentText?.let { add(captionLine("quantity_rent_$key", it)) }
            // Verification block: info box, then the verify button.
            data.reservationVerificationViewData?.infoBox?.let(::add)
            data.reservationVerificationViewData?.verifyButton?.let(::add)
            // Quick actions is added last, so it always follows the verification button when one
            // exists.
            add(buildQuickActions(data, key))
        },
    )

    /**
     * The icon margin drops to 0 when there is no GPS icon, so the text is not shifted by an icon
     * that is never drawn.
     */
    private fun buildHeader(data: EquipmentRowData, key: String): TextViewData = TextViewData(
        key = "header_$key",
        text = data.headerText,
        typography = SharedThemeTypo.footnote,
        textColor = SharedThemeColor.textSecondary,
        trailingIcon = if (data.showGpsIcon) SharedThemeIcon.gpsIcon else null,
        trailingIconColor = SharedThemeColor.accent,
        iconWidthPx = 12,
        iconHeightPx = 12,
        iconMarginLeft = if (data.showGpsIcon) 4 else 0,
    )

    private fun buildEquipmentName(data: EquipmentRowData, key: String): TextViewData = TextViewData(
        key = "equipment_name_$key",
        text = data.equipmentNameText,
        typography = SharedThemeTypo.headline,
        fontWeight = SharedFontWeight.Normal,
    )

    private fun buildReturnDateStatus(text: String, key: String): TextViewData = TextViewData(
        key = "return_date_status_$key",
        text = text,
        typography = SharedThemeTypo.footnote,
    )

    private fun buildEquipmentStatus(data: EquipmentRowData, key: String): TextViewData = TextViewData(
        key = "equipment_status_$key",
        text = data.equipmentStatusText,
        typography = SharedThemeTypo.footnote,
        textColor = data.equipmentStatusColor,
        fontWeight = SharedFontWeight.Normal,
    )

    /**
     * The warning icon appears only when showWarningIcon is true. Its colour is set to red in
     * either case.
     */
    private fun buildDeliveryStatus(line: EquipmentRowSecondaryLine, key: String): TextViewData =
        TextViewData(
            key = "delivery_status_$key",
            text = line.text,
            typography = SharedThemeTypo.footnote,
            trailingIconColor = SharedThemeColor.red,
            fontWeight = SharedFontWeight.Normal,
            trailingIcon = if (line.showWarningIcon) SharedThemeIcon.warningIcon else null,
        )

    private fun buildReservationInstruction(text: String, key: String): TextViewData =
        TextViewData(
            key = "reservation_instruction_$key",
            text = text,
            typography = SharedThemeTypo.caption1,
        )

    /** Single-line secondary caption shown in the details column. */
    private fun captionLine(id: String, text: String): TextViewData = TextViewData(
        key = id,
        text = text,
        typography = SharedThemeTypo.caption1,
        textColor = SharedThemeColor.textSecondary,
    )

    /** Outlined quick-actions button wrapped in a box, offset 8px down. */
    private fun buildQuickActions(data: EquipmentRowData, key: String): BoxViewData = BoxViewData(
        ButtonViewData(
            key = "quick_action_button_$key",
            text = data.quickActionsButtonText,
            style = SharedThemeButton.outlined,
            fontWeight = SharedFontWeight.Bold,
            navigationUrl = data.quickActionsUrl,
            presentationOnce = true,
        ),
        key = "quick_action_container_$key",
        offsetYPx = 8,
    )
}
