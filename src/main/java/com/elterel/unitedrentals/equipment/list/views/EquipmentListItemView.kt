/*
 * Renders one transaction entry of a list as Compose UI built from a TransactionListItem's
 * prepared view data. EquipmentDetails stacks either the reservation lines or the rental lines in
 * a column and, when given a click callback, appends a quick-action button that reports the item
 * back to the caller. EquipmentImage is not part of that column, so callers position it
 * themselves.
 */
package com.elterel.unitedrentals.equipment.list.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.ui.shared.SharedButton
import com.elterel.unitedrentals.ui.shared.SharedText
import com.elterel.unitedrentals.ui.shared.UrAsyncImage
import com.elterel.unitedrentals.urshared.transactions.viewdata.TransactionListItem
import com.elterel.unitedrentals.util.ui.theme.spacing

@Composable
private fun TransactionListItem.QuickAction(
    onQuickActionClick: (TransactionListItem) -> Unit
) {
    quickActionButton.SharedButton(
        modifier = Modifier.padding(vertical = spacing.micro),
        text = stringResource(id = R.string.quick_actions)
    ) {
        onQuickActionClick(this@QuickAction)
    }
}

@Composable
fun TransactionListItem.EquipmentDetails(
    onQuickActionClick: ((TransactionListItem) -> Unit)? = null
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(spacing.nano),
        horizontalAlignment = Alignment.Start
    ) {
        // The content composables emit straight into this column, so their lines share its nano
        // spacing; isReservation alone picks which set appears.
        if (isReservation) {
            ReservationListItemContent()
        } else {
            RentalListItemContent()
        }

        // A null callback, the default, leaves the button out entirely.
        onQuickActionClick?.let { onClick ->
            QuickAction(onClick)
        }
    }
}

@Composable
fun TransactionListItem.EquipmentImage() {
    image.UrAsyncImage(
        modifier = Modifier
            .padding(end = spacing.default)
            .size(58.dp),
    )
}

@Composable
fun TransactionListItem.RentalListItemContent() {
    header.SharedText()
    equipmentName.SharedText()
    returnDateStatus.SharedText()
    equipmentStatus.SharedText()
    // This row appears only when the pickup value is present; a missing label then leaves the
    // value alone in the row.
    quantityOnPickupValue?.let {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Bottom,
        ) {
            quantityOnPickupLabel?.let { label ->
                label.SharedText()
            }

            quantityOnPickupValue?.let { value ->
                value.SharedText()
            }
        }
    }
    // Unlike the pickup row, this one is gated on the label, so a present value with a null label
    // shows nothing.
    quantityOnRentLabel?.let {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Bottom,
        ) {
            quantityOnRentLabel?.let { onRentLabel ->
                onRentLabel.SharedText()
            }

            quantityOnRentValue?.let { onRentValue ->
                onRentValue.SharedText()
            }
        }
    }
    deliveryStatus?.let { it.SharedText() }
}

@Composable
fun TransactionListItem.ReservationListItemContent() {
    header.SharedText()
    equipmentName.SharedText()
    // This quantity row is gated on its value, and equipmentStatus comes after it here, whereas
    // the rental layout shows status before its quantities.
    quantityReservationValue?.let {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Bottom,
        ) {
            quantityReservationLabel?.let { reservationLabel ->
                reservationLabel.SharedText()
            }

            quantityReservationValue?.let { reservationValue ->
                reservationValue.SharedText()
            }
        }
    }
    equipmentStatus.SharedText()
    reservationInstruction?.let { it.SharedText() }
}
