/*
 * Immutable, serializable data for one row of the equipment list, plugged into the shared RowData
 * contract through its key and a fixed template id; the optional texts default to null, the GPS
 * icon is off and the divider below is on unless the caller sets them.
 */
package com.elterel.unitedrentals.urshared.ui.equipment.list

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName fixes the name kotlinx.serialization writes for this class, so renaming the class
 * does not change the encoded form.
 */
@Serializable
@SerialName("EquipmentRowData")
data class EquipmentRowData(
    override val key: String,
    val navigationUrl: String,
    val copyShareText: String,
    val imageSource: String,
    val headerText: String,
    val showGpsIcon: Boolean = false,
    val equipmentNameText: String,
    val returnDateText: String? = null,
    val equipmentStatusText: String,
    val equipmentStatusColor: SharedThemeColor,
    val requestTicketText: String? = null,
    val deliveryStatus: EquipmentRowSecondaryLine? = null,
    val reservationInstructionText: String? = null,
    val quantityReservationText: String? = null,
    val quantityOnPickupText: String? = null,
    val quantityOnRentText: String? = null,
    val quickActionsButtonText: String,
    val quickActionsUrl: String,
    val quickActionsButtonWidth: Int? = null,
    val showDividerBelow: Boolean = true,
    val reservationVerificationViewData: EquipmentListViewDataFactory.ReservationVerificationViewData? = null,
) : RowData {
    /**
     * As a getter without a backing field, templateId is left out of the serialized fields and is
     * the same for every row.
     */
    override val templateId: String
        get() = "equipment-row"
}
