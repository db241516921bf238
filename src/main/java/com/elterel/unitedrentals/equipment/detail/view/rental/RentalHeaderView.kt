/*
 * Builds the Compose header blocks for equipment screens: a reservation header, a full rental
 * header, a pickup-request header and a compact rental header for details pages. Each one reads a
 * view-data object, and most rows come from nullable fields that are skipped when null rather than
 * drawn empty. Both rental headers use StatusHeaderView for their status rows, and the reservation
 * header adds a VerifyStatus label driven by a ReservationVerificationResult. Equipment and status
 * blocks are wrapped in withCopyShareMenu, each with the copyShareText of its own view-data part.
 * Previews at the end build sample data for the reservation and rental variants.
 */
package com.elterel.unitedrentals.equipment.detail.view.rental

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.copyshare.CopyShareData
import com.elterel.unitedrentals.customviews.compose.copyshare.withCopyShareMenu
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.SchedulePickupListItem
import com.elterel.unitedrentals.ui.shared.SharedRow
import com.elterel.unitedrentals.ui.shared.SharedText
import com.elterel.unitedrentals.ui.shared.UrAsyncImage
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedFontWeight
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextViewData
import com.elterel.unitedrentals.urshared.feature.order.verify.entity.ReservationVerificationResult
import com.elterel.unitedrentals.urshared.transactions.viewdata.EquipmentHeaderInfo
import com.elterel.unitedrentals.urshared.transactions.viewdata.RentalHeaderStatusInfo
import com.elterel.unitedrentals.urshared.transactions.viewdata.RentalHeaderViewData
import com.elterel.unitedrentals.urshared.transactions.viewdata.ReservationHeaderStatusInfo
import com.elterel.unitedrentals.urshared.transactions.viewdata.ReservationHeaderViewData
import com.elterel.unitedrentals.util.ui.theme.customLightColors
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeTypo

/**
 * Stacks the equipment row, a divider and the reservation status column; the caller's modifier
 * goes only on the outer Column, while the inner blocks start from a fresh Modifier so they don't
 * inherit the caller's padding or size.
 */
@Composable
internal fun ReservationHeaderView(
    equipmentHeaderViewData: ReservationHeaderViewData,
    verifyStatus: ReservationVerificationResult?,
    modifier: Modifier = Modifier
) {
    Column(
        modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The copy-share menu here uses equipmentHeaderInfo.copyShareText and covers only the
        // image and name; the status column below has its own menu with the status info's text.
        Row(
            modifier = Modifier.withCopyShareMenu(CopyShareData(text = equipmentHeaderViewData.equipmentHeaderInfo.copyShareText)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            equipmentHeaderViewData.equipmentHeaderInfo.image?.let { image -> image.UrAsyncImage() }
            // The spacer is added even when the image is null, so the name is then indented by
            // spacing.medium with nothing before it.
            Spacer(modifier = Modifier.width(spacing.medium))
            equipmentHeaderViewData.equipmentHeaderInfo.equipmentName?.let { name ->
                name.SharedText()
            }
        }
        // Medium top and default bottom padding; RentalHeaderView uses small on top instead.
        UrHorizontalDivider(
            modifier = Modifier
                .padding(
                    top = spacing.medium,
                    bottom = spacing.default
                )
        )
        Column(
            modifier = Modifier.withCopyShareMenu(CopyShareData(text = equipmentHeaderViewData.reservationHeaderStatusInfo.copyShareText)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            equipmentHeaderViewData.reservationHeaderStatusInfo.reservationInstruction?.let {
                it.SharedRow(
                    Modifier
                ) {}
            }
            equipmentHeaderViewData.reservationHeaderStatusInfo.status?.let {
                it.SharedText(
                    modifier = Modifier.padding(vertical = spacing.micro),
                    overflow = TextOverflow.Ellipsis
                )
            }
            // VerifyStatus is reached only with a non-null result, so a null verifyStatus drops
            // the verification line entirely instead of falling into VerifyStatus's else branches.
            verifyStatus?.let { VerifyStatus(it) }
        }
    }
}

/**
 * Maps the result to one colour, icon and label: AVAILABLE gives orange, AccessTime and
 * ready_for_verification; UNAVAILABLE gives blue, Info and verification_required; any other value,
 * null included, gives blue, CheckCircle and verified_reservation.
 */
@Composable
private fun VerifyStatus(result: ReservationVerificationResult?) {
    // Only AVAILABLE gets orange, so UNAVAILABLE and the verified case share blue and differ only
    // by icon and text.
    val color = when (result) {
        ReservationVerificationResult.AVAILABLE -> customLightColors.orange
        else -> customLightColors.blue
    }

    val icon = when (result) {
        ReservationVerificationResult.AVAILABLE -> Icons.Default.AccessTime
        ReservationVerificationResult.UNAVAILABLE -> Icons.Outlined.Info
        else -> Icons.Default.CheckCircle
    }

    val text = when (result) {
        ReservationVerificationResult.AVAILABLE -> stringResource(R.string.ready_for_verification)
        ReservationVerificationResult.UNAVAILABLE -> stringResource(R.string.verification_required)
        else -> stringResource(R.string.verified_reservation)
    }

    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier.padding(bottom = spacing.small)
    ) {
        // A null contentDescription leaves the icon out of accessibility; the status is carried by
        // the text beside it, which uses the same tint.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = color
        )
        // The label is uppercased at draw time, so the string resources can stay in normal case;
        // Kotlin's uppercase() uses the invariant locale, not the device one.
        UrText(
            text = text.uppercase(),
            style = themeTypo.labelMedium,
            color = color,
            modifier = Modifier.padding(start = spacing.micro)
        )
    }
}

/**
 * Draws nothing when the view data is null. onlyEquipmentName swaps the image, id and name for a
 * medium-weight name alone, and hasDeliveryStatus set to true drops the whole status block under
 * the divider.
 */
@Composable
fun RentalHeaderView(equipmentHeaderViewData: RentalHeaderViewData?, hasDeliveryStatus: Boolean, onlyEquipmentName: Boolean = false) {
    equipmentHeaderViewData?.let { data ->
        Column(
            modifier = Modifier.padding(top = spacing.default)
        ) {
            Row(
                modifier = Modifier.withCopyShareMenu(CopyShareData(text = data.equipmentHeaderInfo.copyShareText)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (onlyEquipmentName) {
                    // copy(fontWeight = SharedFontWeight.Medium) gives a TextViewData with Medium
                    // weight for this call only; if the name is null the row is left empty.
                    data.equipmentHeaderInfo.equipmentName?.copy(fontWeight = SharedFontWeight.Medium)?.let { name ->
                        name.SharedText()
                    }
                } else {
                    data.equipmentHeaderInfo.image?.let { image -> image.UrAsyncImage() }
                    // Id above name, indented from the image by the default spacing on both sides.
                    Column(
                        modifier = Modifier.padding(
                            horizontal = spacing.default
                        )
                    ) {
                        data.equipmentHeaderInfo.equipmentId?.let { id ->
                            id.SharedText()
                        }

                        data.equipmentHeaderInfo.equipmentName?.let { name ->
                            name.SharedText()
                        }
                    }
                }
            }
            UrHorizontalDivider(
                modifier = Modifier.padding(
                    top = spacing.small,
                    bottom = spacing.default
                )
            )
            // This hides all of StatusHeaderView, including return date, quantities and jobsite,
            // not only the delivery status row.
            if (hasDeliveryStatus.not()) {
                StatusHeaderView(data)
            }
        }
    }
}

/**
 * Lists rental status rows in a fixed order: return date, status, service issue, pickup ticket,
 * delivery status, instruction, pickup quantity, rent quantity, jobsite. Long-pressing anywhere in
 * the column opens the copy-share menu with rentalHeaderStatusInfo.copyShareText.
 */
@Composable
private fun StatusHeaderView(data: RentalHeaderViewData) {
    Column(
        modifier = Modifier.withCopyShareMenu(CopyShareData(text = data.rentalHeaderStatusInfo.copyShareText)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The return date row exists only when the label is set; a value with a null label is
        // never shown, while a label with a null value is shown alone.
        data.rentalHeaderStatusInfo.returnDateLabel?.let { label ->
            Row(
                modifier = Modifier.padding(bottom = spacing.micro),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                label.SharedText(overflow = TextOverflow.Ellipsis)
                // Fixed 4dp gap between label and value rather than a theme spacing.
                Spacer(modifier = Modifier.width(4.dp))
                data.rentalHeaderStatusInfo.returnDateValue?.let { value ->
                    value.SharedText(overflow = TextOverflow.Ellipsis)
                }
            }
        }
        data.rentalHeaderStatusInfo.status?.let {
            it.SharedText(
                modifier = Modifier.padding(bottom = spacing.micro),
                overflow = TextOverflow.Ellipsis
            )
        }
        data.rentalHeaderStatusInfo.serviceRequestIssue?.let {
            it.SharedText(
                modifier = Modifier.padding(bottom = spacing.micro)
            )
        }
        data.rentalHeaderStatusInfo.pickupRequestTicket?.let {
            it.SharedText(
                modifier = Modifier.padding(bottom = spacing.micro)
            )
        }
        // A service issue suppresses the delivery status. In RentalHeaderViewPreview the issue is
        // null, so "Delivered to jobsite" shows; in RentalHeaderOnDetailsViewPreview the issue is
        // set, so delivery status would be hidden even if present.
        if (data.rentalHeaderStatusInfo.serviceRequestIssue == null) {
            data.rentalHeaderStatusInfo.deliveryStatus?.let {
                it.SharedText(
                    modifier = Modifier.padding(bottom = spacing.micro)
                )
            }
        }
        data.rentalHeaderStatusInfo.reservationInstruction?.let {
            it.SharedRow(
                Modifier
            ) {}
        }
        data.rentalHeaderStatusInfo.quantityOnPickup?.let {
            it.SharedText(
                modifier = Modifier.padding(bottom = spacing.micro),
                overflow = TextOverflow.Ellipsis
            )
        }
        data.rentalHeaderStatusInfo.quantityOnRent?.let {
            it.SharedText(
                modifier = Modifier.padding(bottom = spacing.micro),
                overflow = TextOverflow.Ellipsis
            )
        }
        // Last row, with no bottom padding and no ellipsis, so a long jobsite name wraps instead
        // of truncating.
        data.rentalHeaderStatusInfo.jobsiteName?.let { jobsite ->
            jobsite.SharedText()
        }
    }
}

/**
 * Shows the equipment image, id and name from pickupData.headerViewData plus bulk quantities;
 * unlike the other headers it has no copy-share menu and no status rows, and indents the text by
 * spacing.large.
 */
@Composable
fun PickupRequestRentalHeaderView(pickupData: SchedulePickupListItem) {
    Column(
        modifier = Modifier.padding(spacing.default)
    ) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            pickupData.headerViewData.equipmentHeaderInfo.image?.let { image -> image.UrAsyncImage() }
            Column(
                modifier = Modifier.padding(
                    horizontal = spacing.large
                )
            ) {
                pickupData.headerViewData.equipmentHeaderInfo.equipmentId?.let { id ->
                    id.SharedText()
                }

                pickupData.headerViewData.equipmentHeaderInfo.equipmentName?.let { name ->
                    name.SharedText()
                }
                // Quantity lines appear only for bulk items and are built here from string
                // resources and the item's counts, not from TextViewData.
                if (pickupData.bulkItem) {
                    UrText(
                        modifier = Modifier.padding(bottom = spacing.micro),
                        text = "${stringResource(R.string.quantity_on_rent)}: ${pickupData.quantityOnRent}",
                        style = themeTypo.bodyMedium,
                        overflow = TextOverflow.Ellipsis
                    )
                    // Items already picked up and items pending pickup are counted together: 1
                    // picked up plus 2 pending shows 3, and with both at zero the line is hidden,
                    // while the on-rent quantity always shows for bulk items.
                    val onPickupCount = pickupData.quantityPickedUp + pickupData.quantityPendingPickup
                    if (onPickupCount > 0) {
                        UrText(
                            modifier = Modifier.padding(bottom = spacing.micro),
                            text = "${stringResource(R.string.quantity_on_pickup)}: $onPickupCount",
                            style = themeTypo.bodyMedium,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
            }
        }
        // Only bottom padding here, since the outer Column already pads every side by
        // spacing.default.
        UrHorizontalDivider(
            modifier = Modifier.padding(
                bottom = spacing.default
            )
        )
    }
}

/**
 * A compact rental header: name only, no image or id, with the copy-share menu on the name text
 * alone, and StatusHeaderView always drawn, with no delivery-status switch.
 */
@Composable
fun RentalHeaderOnDetailsView(equipmentHeaderViewData: RentalHeaderViewData?) {
    equipmentHeaderViewData?.let { data ->
        Column(
            modifier = Modifier.padding(start = spacing.default, top = spacing.default, bottom = spacing.small)
        ) {
            // Padding comes before withCopyShareMenu in the chain, so the menu is attached inside
            // the padded area.
            data.equipmentHeaderInfo.equipmentName?.let { name ->
                name.SharedText(
                    modifier = Modifier
                        .padding(bottom = spacing.default)
                        .withCopyShareMenu(CopyShareData(text = data.equipmentHeaderInfo.copyShareText))
                )
            }
            StatusHeaderView(data)
        }
    }
}

/**
 * Sets the name, status and instruction with AVAILABLE, so the orange clock label with
 * ready_for_verification text is drawn.
 */
@Preview(name = "Reservation Header - All Fields", showBackground = true)
@Composable
private fun ReservationHeaderViewPreview() {
    ReservationHeaderView(
        equipmentHeaderViewData = ReservationHeaderViewData(
            id = "123456",
            equipmentHeaderInfo = EquipmentHeaderInfo(
                image = null,
                equipmentId = null,
                equipmentName = TextViewData("20 Ft Scissor Lift Electric", "preview_equipment_name"),
                copyShareText = "copy share text"
            ),
            reservationHeaderStatusInfo = ReservationHeaderStatusInfo(
                status = TextViewData("Reserved for delivery", "preview_status"),
                reservationInstruction = RowViewData(
                    id = "preview_instruction",
                    items = listOf(
                        TextViewData("Special Instructions:", "preview_instruction_label"),
                        TextViewData("Handle with care, deliver to main gate", "preview_instruction_value")
                    )
                ),
                copyShareText = "copy share text"
            )
        ),
        verifyStatus = ReservationVerificationResult.AVAILABLE
    )
}

/**
 * Same layout with other equipment and status strings; verification is again AVAILABLE, so the
 * label looks as in the first preview.
 */
@Preview(name = "Reservation Header - With Verification", showBackground = true)
@Composable
private fun ReservationHeaderViewWithVerificationPreview() {
    ReservationHeaderView(
        equipmentHeaderViewData = ReservationHeaderViewData(
            id = "123456",
            equipmentHeaderInfo = EquipmentHeaderInfo(
                image = null,
                equipmentId = null,
                equipmentName = TextViewData("60 Ft Boom Lift Diesel", "preview2_equipment_name"),
                copyShareText = "copy share text"
            ),
            reservationHeaderStatusInfo = ReservationHeaderStatusInfo(
                status = TextViewData("Reserved for branch pickup", "preview2_status"),
                reservationInstruction = RowViewData(
                    id = "preview_instruction",
                    items = listOf(
                        TextViewData("Special Instructions:", "preview_instruction_label"),
                        TextViewData("Handle with care, deliver to main gate", "preview_instruction_value")
                    )
                ),
                copyShareText = "copy share text"
            )
        ),
        verifyStatus = ReservationVerificationResult.AVAILABLE
    )
}

/**
 * reservationInstruction is null, so the instruction row is skipped and only name, status and the
 * verification label remain.
 */
@Preview(name = "Reservation Header - Minimal", showBackground = true)
@Composable
private fun ReservationHeaderViewMinimalPreview() {
    ReservationHeaderView(
        equipmentHeaderViewData = ReservationHeaderViewData(
            id = "789012",
            equipmentHeaderInfo = EquipmentHeaderInfo(
                image = null,
                equipmentId = null,
                equipmentName = TextViewData("Forklift 5000 lb", "preview3_equipment_name"),
                copyShareText = "copy share text"
            ),
            reservationHeaderStatusInfo = ReservationHeaderStatusInfo(
                status = TextViewData("Reserved", "preview3_status"),
                reservationInstruction = null,
                copyShareText = "copy share text"
            )
        ),
        verifyStatus = ReservationVerificationResult.AVAILABLE
    )
}

/**
 * hasDeliveryStatus is false and serviceRequestIssue is null, so every status row shows, delivery
 * status included; onlyEquipmentName keeps its false default, so id and name appear, with no image
 * because it is null.
 */
@Preview(name = "Rental Header - Complete Data", showBackground = true)
@Composable
private fun RentalHeaderViewPreview() {
    RentalHeaderView(
        equipmentHeaderViewData = RentalHeaderViewData(
            id = "0",
            equipmentHeaderInfo = EquipmentHeaderInfo(
                image = null,
                equipmentId = TextViewData("EQ-123456", "preview4_equipment_id"),
                equipmentName = TextViewData("Excavator Mini", "preview4_equipment_name"),
                copyShareText = "copy share text"
            ),
            rentalHeaderStatusInfo = RentalHeaderStatusInfo(
                returnDateLabel = TextViewData("Return by:", "preview4_return_label"),
                returnDateValue = TextViewData("Dec 22, 2024", "preview4_return_value"),
                status = TextViewData("On Rent", "preview4_status"),
                deliveryStatus = TextViewData("Delivered to jobsite", "preview4_delivery_status"),
                serviceRequestIssue = null,
                pickupRequestTicket = null,
                reservationInstruction = RowViewData(
                    id = "preview_instruction",
                    items = listOf(
                        TextViewData("Special Instructions:", "preview_instruction_label"),
                        TextViewData("Handle with care, deliver to main gate", "preview_instruction_value")
                    )
                ),
                quantityOnPickup = TextViewData("Quantity on Pickup: 2", "preview4_qty_pickup"),
                quantityOnRent = TextViewData("Quantity on Rent: 2", "preview4_qty_rent"),
                jobsiteName = TextViewData("Downtown Construction Site", "preview4_jobsite"),
                copyShareText = "copy share text"
            ),
            gpsStatus = null
        ),
        hasDeliveryStatus = false
    )
}

/**
 * serviceRequestIssue is set and deliveryStatus is null, so the service line shows under the
 * status and no delivery line appears.
 */
@Preview(name = "Rental Header On Details", showBackground = true)
@Composable
private fun RentalHeaderOnDetailsViewPreview() {
    RentalHeaderOnDetailsView(
        equipmentHeaderViewData = RentalHeaderViewData(
            id = "1",
            equipmentHeaderInfo = EquipmentHeaderInfo(
                image = null,
                equipmentId = TextViewData("EQ-789012", "preview5_equipment_id"),
                equipmentName = TextViewData("Telehandler 10K", "preview5_equipment_name"),
                copyShareText = "copy share text"
            ),
            rentalHeaderStatusInfo = RentalHeaderStatusInfo(
                returnDateLabel = TextViewData("Expected Return:", "preview5_return_label"),
                returnDateValue = TextViewData("Jan 5, 2025", "preview5_return_value"),
                status = TextViewData("Extended Rental", "preview5_status"),
                deliveryStatus = null,
                serviceRequestIssue = TextViewData("Service scheduled for next week", "preview5_service_issue"),
                pickupRequestTicket = null,
                reservationInstruction = null,
                quantityOnPickup = TextViewData("Original Quantity: 1", "preview5_qty_pickup"),
                quantityOnRent = TextViewData("Current Quantity: 1", "preview5_qty_rent"),
                jobsiteName = TextViewData("Highway Expansion Project - Sector 7", "preview5_jobsite"),
                copyShareText = "copy share text"
            ),
            gpsStatus = null
        )
    )
}
