/*
 * Renders the dashboard's upcoming-equipment section from a LiveData held in the view data,
 * observed as Compose state so the section recomposes whenever the data changes. When the list has
 * items, each one becomes a clickable row with a photo, name, jobsite, coloured main status and an
 * optional sub-status, followed by a divider, and a button to see all reservations comes after the
 * last row. When the list is null or empty, an empty-state message with the same reservations
 * button is shown instead. Status text colours come from a mapping of delivery status to the
 * custom light palette.
 */
package com.elterel.unitedrentals.dashboard.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrAsyncImage
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrOutlinedButton
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.dashboard.equipment.items.EquipmentListItem
import com.elterel.unitedrentals.dashboard.viewdata.UpcomingEquipmentViewData
import com.elterel.unitedrentals.entities.equipment.DeliveryStatusEntity
import com.elterel.unitedrentals.entities.orders.RentableType
import com.elterel.unitedrentals.invoices.preview.ComponentPreviewWithUrTheme
import com.elterel.unitedrentals.invoices.utils.ThemePreviews as UrPreview
import com.elterel.unitedrentals.util.ui.theme.customLightColors
import com.elterel.unitedrentals.util.ui.theme.medium
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import com.elterel.unitedrentals.util.ui.theme.urButtonContentPadding
import org.threeten.bp.LocalDateTime

@Composable
fun UpcomingEquipmentListView(
    modifier: Modifier = Modifier,
    listData: UpcomingEquipmentViewData,
    onEquipmentClick: (EquipmentListItem) -> Unit,
    onClickReservations: () -> Unit
) {
    // observeAsState is called without an initial value, so this is null until the LiveData emits;
    // on that first composition the empty state below is drawn.
    val list = listData.data.observeAsState().value

    // A null list and an empty list both fall through to the empty-state branch.
    if (list.isNullOrEmpty().not()) {
        Column(
            modifier = modifier
        ) {
            // Every row, including the last, is followed by a divider, so the reservations button
            // always sits below a divider.
            list?.forEachIndexed { index, equipment ->
                UpcomingEquipmentListItemView(
                    equipment,
                    onEquipmentClick
                )
                UrHorizontalDivider()

                // The button is emitted only once, after the final row: with 3 items, size minus 1
                // is 2, so it follows index 2 only.
                if (index == list.size.minus(1)) {
                    SeeAllReservationsItemView(onClickReservations)
                }
            }
        }
    } else {
        Box(
            modifier = modifier
        ) {
            // The empty state still offers the reservations button, so the user can reach
            // reservations whether or not upcoming items exist.
            EmptyListView(onClickReservations)
        }
    }
}

@Composable
private fun EmptyListView(onClickReservations: () -> Unit) {
    Column {
        EmptyListItemView()
        SeeAllReservationsItemView(onClickReservations)
    }
}

@Composable
private fun EmptyListItemView() {

    UrText(
        text = stringResource(R.string.upcoming_equipment_empty),
        modifier = Modifier
            .padding(top = spacing.small),
        color = themeColor.onSurface,
        style = themeTypo.bodyLarge.medium()
    )
}


@Composable
private fun SeeAllReservationsItemView(onClick: () -> Unit) {

    Row(
        modifier = Modifier
            .padding(top = spacing.small)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
    ) {
        UrOutlinedButton(
            modifier = Modifier
                .padding(horizontal = spacing.doubleLarge)
                .fillMaxWidth(),
            text = stringResource(R.string.upcoming_equipment_all_reservations),
            onClick = onClick,
            contentPadding = urButtonContentPadding
        )
    }
}

/**
 * Four delivery statuses have their own colour; any other value, including statuses added later to
 * the entity, falls to statusDefault, and the colours are always read from customLightColors.
 */
@Composable
private fun getColorByStatus(entity: DeliveryStatusEntity) : Color {
    return when (entity) {
        DeliveryStatusEntity.ServiceRequested -> customLightColors.statusServiceRequested
        DeliveryStatusEntity.Delivered -> customLightColors.statusDelivered
        DeliveryStatusEntity.PendingDue -> customLightColors.statusPending
        DeliveryStatusEntity.ScheduledForPickup -> customLightColors.statusPickup
        else -> customLightColors.statusDefault
    }
}

@Composable
private fun UpcomingEquipmentListItemView(
    upcomingEquipment: EquipmentListItem,
    onEquipmentClick: (EquipmentListItem) -> Unit
) {
    // Padding comes before clickable in the chain, so the touch area lies inside the vertical
    // padding, and a tap passes this exact item back to the caller.
    Row(
        modifier = Modifier
            .padding(vertical = spacing.small)
            .clickable { onEquipmentClick(upcomingEquipment) },
        verticalAlignment = Alignment.Top
    ) {
        Box {
            // The thumbnail is fixed at 58dp, so rows keep the same image width whatever the
            // photo's size or load state.
            UrAsyncImage(
                model = upcomingEquipment.photoUrl,
                contentDescription = stringResource(R.string.equipment_label),
                modifier = Modifier.size(58.dp),
            )
        }
        Column(
            modifier = Modifier
                .padding(start = spacing.default)
        ) {
            UrText(
                text = upcomingEquipment.name,
                modifier = Modifier
                    .padding(top = spacing.nano),
                color = themeColor.onSurface,
                style = themeTypo.bodyLarge.medium()
            )

            UrText(
                text = upcomingEquipment.jobsiteName,
                color = themeColor.onSurface,
                style = themeTypo.labelMedium.medium()
            )

            // The text is the uppercased mainStatus, but its colour comes from statusCodeEntity,
            // so the two fields must agree for the colour to match the label.
            UrText(
                text = upcomingEquipment.mainStatus.uppercase(),
                color = getColorByStatus(upcomingEquipment.statusCodeEntity),
                style = themeTypo.labelMedium.medium()
            )

            // The whole sub-status line, warning icon included, is shown only when subStatus is
            // non-null; showWarningIcon has no effect without a sub-status.
            if (upcomingEquipment.subStatus != null) {
                Row(
                    modifier = Modifier.padding(top = spacing.nano),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    if (upcomingEquipment.showWarningIcon) {
                        // The icon gets an empty content description and a small end gap that
                        // separates it from the sub-status text.
                        Image(
                            painter = painterResource(id = R.drawable.ic_warning_small),
                            contentDescription = "",
                            Modifier.padding(end = spacing.micro)
                        )
                    }

                    UrText(
                        text = upcomingEquipment.subStatus,
                        color = themeColor.onSurface,
                        style = themeTypo.labelMedium
                    )
                }
            }
        }
    }
}

@UrPreview
@Composable
private fun UpcomingEquipmentListViewPreview() {
    ComponentPreviewWithUrTheme {
    }
}

@UrPreview
@Composable
private fun EmptyListViewPreview() {
    // Previews the empty state with a no-op handler, so the button can render without navigation.
    ComponentPreviewWithUrTheme {
        EmptyListView(onClickReservations = {})
    }
}

@UrPreview
@Composable
private fun UpcomingEquipmentListItemViewPreview() {
    // Builds a sample item with positional constructor arguments whose order must match
    // EquipmentListItem's constructor.
    val equipment = EquipmentListItem(
        "id",
        RentableType.RENTAL,
        "https://cdn.example/sites/default/files/styles/square_1_1_256x256/public/2020-11/Open%20Trailer%20Pump%20-%20%20High%20pressure%20pump%20PDP.png",
        "jobsiteName",
        DeliveryStatusEntity.Delivered,
        "Delivered",
        "substatus",
        true,
        "deliveryStatus",
        false,
        LocalDateTime.of(2024, 1, 12, 10, 52),
        true,
        branchStartDateTime = null,
        branchEndDateTime = null
        ).apply {
            // The name and transaction id are assigned after construction through apply, as
            // mutable properties.
            name = "Storage container"
            transactionId = "transactionId"
        }

    ComponentPreviewWithUrTheme {
        UpcomingEquipmentListItemView(upcomingEquipment = equipment) { }
    }
}
