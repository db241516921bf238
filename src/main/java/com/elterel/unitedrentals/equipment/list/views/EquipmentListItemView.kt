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
    com.elterel.unitedrentals.ui.shared.SharedButton(
        modifier = Modifier.padding(vertical = spacing.micro),
        contentDescription = stringResource(id = R.string.quick_actions)
    ) {
        // Hands back the receiver item, so the caller knows which row's button was tapped.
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
        // Reservations and rentals each show their own set of fields.
        if (isReservation()) {
            ReservationListItemContent()
        } else {
            RentalListItemContent()
        }

        // The quick-action button appears only when a callback is passed; with the default null it
        // is left out.
        onQuickActionClick?.let { onClick ->
            QuickAction(onClick)
        }
    }
}

@Composable
fun TransactionListItem.EquipmentImage() {
    // Fixed 58dp image, padded at the end to keep it off the text beside it.
    image.UrAsyncImage(
        modifier = Modifier
            .padding(end = spacing.default)
            .size(58.dp),
    )
}

@Composable
fun TransactionListItem.RentalListItemContent() {
    com.elterel.unitedrentals.ui.shared.SharedText()
    com.elterel.unitedrentals.ui.shared.SharedText()
    com.elterel.unitedrentals.ui.shared.SharedText()
    com.elterel.unitedrentals.ui.shared.SharedText()
    // The pickup row depends on the value being non-null; the label inside is optional.
    quantityOnPickupValue?.let {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Bottom,
        ) {
            quantityOnPickupLabel?.let { label ->
                com.elterel.unitedrentals.ui.shared.SharedText()
            }

            quantityOnPickupValue?.let { value ->
                com.elterel.unitedrentals.ui.shared.SharedText()
            }
        }
    }
    // This row depends on the on-rent label being non-null, not the value, so a label can show
    // without a value beside it.
    quantityOnRentLabel?.let {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Bottom,
        ) {
            quantityOnRentLabel?.let { onRentLabel ->
                com.elterel.unitedrentals.ui.shared.SharedText()
            }

            quantityOnRentValue?.let { onRentValue ->
                com.elterel.unitedrentals.ui.shared.SharedText()
            }
        }
    }
    // Delivery status is left out entirely when null.
    deliveryStatus?.let { com.elterel.unitedrentals.ui.shared.SharedText() }
}

@Composable
fun TransactionListItem.ReservationListItemContent() {
    com.elterel.unitedrentals.ui.shared.SharedText()
    com.elterel.unitedrentals.ui.shared.SharedText()
    // The reserved-quantity row depends on the value; a missing label just leaves the value alone.
    quantityReservationValue?.let {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Bottom,
        ) {
            quantityReservationLabel?.let { reservationLabel ->
                com.elterel.unitedrentals.ui.shared.SharedText()
            }

            quantityReservationValue?.let { reservationValue ->
                com.elterel.unitedrentals.ui.shared.SharedText()
            }
        }
    }
    com.elterel.unitedrentals.ui.shared.SharedText()
    reservationInstruction?.let { com.elterel.unitedrentals.ui.shared.SharedText() }
}
