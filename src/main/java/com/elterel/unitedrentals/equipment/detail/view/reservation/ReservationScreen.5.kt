package com.elterel.unitedrentals.equipment.detail.view.reservation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrOutlinedButton
import com.elterel.unitedrentals.customviews.compose.copyshare.withCopyShareMenu
import com.elterel.unitedrentals.equipment.detail.view.rental.SectionDetailWithImageView
import com.elterel.unitedrentals.equipment.detail.viewdata.ReservationViewStates
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.urButtonContentPadding

@Composable
private fun Branch(branch: ReservationViewStates.Branch, onBranch: () -> Unit) {
    // Open state of the copy/share menu, handed to the menu through copyShareData so the click
    // handler can tell a dismissing tap from a real one.
    val showMenu = remember { mutableStateOf(false) }
    Column(
        Modifier
            .withCopyShareMenu(branch.copyShareData?.copy(expanded = showMenu))
            .padding(top = spacing.default),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PrometoTitle(stringResource(R.string.rental_branch))
        SectionDetailWithImageView(
            null,
            mapImage = branch.mapImage.value,
            title = branch.locationName.value,
            address = branch.address.value,
            phoneNumber = branch.phoneNumber.value,
            // A click that only dismisses the copy/share menu doesn't trigger the action
            onClick = remember(onBranch) { { if (!showMenu.value) onBranch(); showMenu.value = false } },
            pin = painterResource(R.drawable.ic_ur_pin)
        )
    }
}

/**
 * Draws its own leading divider, and only when it has content to show.
 */
@Composable
fun Delivery(delivery: ReservationViewStates.Delivery?, onDelivery: () -> Unit) {
    // Read once into a local so the null check can smart-cast. A value read through a property
    // can't be smart-cast between separate reads.
    val address = delivery?.address?.value
    // Nothing is drawn, not even the divider, unless the delivery exists with a non-empty address
    // and location name. The phone number and map image are passed on unchecked.
    if (delivery != null && address != null  && address.isNotEmpty() && delivery.locationName.value.isNotEmpty()) {
        // Remembered inside the if, so the menu state is dropped whenever this section is hidden
        // and starts closed when it shows again.
        val showMenu = remember { mutableStateOf(false) }
        UrHorizontalDivider()
        Column(
            modifier = Modifier
                .withCopyShareMenu(delivery.copyShareData?.copy(expanded = showMenu))
                .padding(top = spacing.default),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            PrometoTitle(stringResource(R.string.delivery_address))
            SectionDetailWithImageView(
                null,
                mapImage = delivery.mapImage.value,
                title = delivery.locationName.value,
                address = delivery.address.value,
                phoneNumber = delivery.phoneNumber.value,
                // A click that only dismisses the copy/share menu doesn't trigger the action
                onClick = remember(onDelivery) { { if (!showMenu.value) onDelivery(); showMenu.value = false } },
                pin = painterResource(R.drawable.ic_jobsite_pin)
            )
        }
    }
}

@Composable
private fun QuickActionBtn(onQuickAction: () -> Unit) {
    UrOutlinedButton(
        text = stringResource(R.string.quick_actions),
        onClick = onQuickAction,
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = spacing.small, end = spacing.default, bottom = spacing.large + spacing.micro),
        contentPadding = urButtonContentPadding
    )
}
