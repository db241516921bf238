package com.elterel.unitedrentals.equipment.detail.view.reservation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrTextButton
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.util.ui.theme.spacing

@Composable
private fun ItemsSection(
    items: List<Transaction>,
    totalItemsCount: Int,
    onViewAllItems: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // String.uppercase() is locale-invariant, so the header casing does not follow the device
        // locale.
        PrometoTitle(
            stringResource(R.string.verify_order_reservation_items_header_title).uppercase(),
            modifier = Modifier.padding(spacing.default)
        )
        // items.last() is only evaluated inside the loop, so an empty list draws no rows and never
        // throws.
        items.forEach { item ->
            VerifyReservationListItem(
                attachmentName = item.catClass,
                itemTitle = item.name,
                quantity = item.quantity.quantityOnRent,
                imageUrl = item.imagePath,
                isLastChild = (item == items.last())
            )
        }
        // The view-all button is only offered when there are more than five items
        if (totalItemsCount > 5) {
            // totalItemsCount is separate from items.size, so the rows shown can be a subset. With
            // 8 in total, the divider and button appear.
            UrHorizontalDivider(
                modifier = Modifier
                    .padding(start = spacing.default)
                    .padding(vertical = spacing.medium)
            )
            UrTextButton(
                title = stringResource(R.string.verify_order_reservation_items_view_all_button_title),
                onClick = onViewAllItems,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = spacing.default)
            )
        }
    }
}

@Composable
fun JobsiteSection(
    name: String,
    address: String,
    mapImageUrl: String?,
    onsiteContactName: String?,
    onsiteContactPhone: String?,
    rollbackRequired: Boolean?,
    accessRestrictions: Boolean?,
    earliestArrival: String?,
    latestArrival: String?,
    onJobsiteClick: () -> Unit
) {
    // The context is read here, in composable scope, because JobsiteAddress takes it as a plain
    // argument.
    val context = LocalContext.current
    // This divider sits outside the Column, so it is not part of the clickable area.
    UrHorizontalDivider(
        modifier = Modifier
            .padding(vertical = spacing.default)
            .padding(start = spacing.default)
    )
    // clickable comes before padding, so taps on the horizontal padding also trigger
    // onJobsiteClick.
    Column(
        modifier = Modifier
            .clickable { onJobsiteClick() }
            .padding(horizontal = spacing.default)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PrometoTitle(stringResource(R.string.jobsite).uppercase())
        JobsiteAddress(
            mapImageUrl,
            address,
            name,
            onsiteContactName,
            onsiteContactPhone,
            context
        )
        Spacer(modifier = Modifier.height(spacing.small))
        JobsiteDescription(
            rollbackRequired,
            accessRestrictions,
            earliestArrival,
            latestArrival
        )
    }
}
