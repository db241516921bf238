package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrAsyncImage
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.invoices.InvoiceListItem
import com.elterel.unitedrentals.invoices.views.callbacks.InvoicesDetailsViewCallbacks
import com.elterel.unitedrentals.util.toUsPhoneNumber
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

// Draws the tappable branch section: a round road map image with a pin, the branch type,
// address, city and a tappable phone number.
@Composable
private fun BranchDetails(item: InvoiceListItem, callbacks: InvoicesDetailsViewCallbacks) {

    // A tap anywhere in the section outside the phone line calls onBranchClick.
    Column(

        Modifier
            .clickable { callbacks.onBranchClick() }
            .padding(spacing.default)
        ,
        Arrangement.Top,
        Alignment.Start
    ) {
        Header(stringResource(R.string.rental_branch))

        // A closed item gets less bottom padding than an open one: spacing.default instead of
        // spacing.doubleLarge.
        Row(
            Modifier
                .padding(top = spacing.large, bottom = if (item.isClosed) spacing.default else spacing.doubleLarge)
                .wrapContentHeight()
                .fillMaxWidth()
            ,
            Arrangement.Start,
            Alignment.Top
        ) {
            Box(Modifier.fillMaxHeight(), contentAlignment = Alignment.Center) {
                UrAsyncImage(
                    item.roadMapUrl, "", modifier = Modifier.size(80.dp).clip(CircleShape)
                )
                // Because it is drawn after the map inside the centered Box, the 32 dp pin sits on
                // top of the middle of the 80 dp circle.
                Image(
                    painter = painterResource(R.drawable.ic_ur_pin),
                    contentDescription = "",
                    modifier = Modifier.size(32.dp)
                )
            }

            Column(Modifier.padding(horizontal = spacing.default), verticalArrangement = Arrangement.spacedBy(spacing.nano), horizontalAlignment = Alignment.Start) {
                UrText(item.branchType, style = themeTypo.labelMedium, color = themeColor.outline)
                UrText(item.branchAddress(), style = themeTypo.bodyLarge, color = themeColor.onSurface, fontWeight = FontWeight.Bold)
                UrText(item.branchCityState(), style = themeTypo.bodyLarge, color = themeColor.onSurface, fontWeight = FontWeight.Bold)
                // The phone line has its own clickable inside the clickable column, so a tap on it
                // goes to onCallBranchClick instead of onBranchClick. The callback gets the raw
                // branchPhone; only the shown text is formatted.
                UrText(item.branchPhone.toUsPhoneNumber(),
                    Modifier.clickable { callbacks.onCallBranchClick(item.branchPhone) },
                    style = themeTypo.bodyMedium, color = themeColor.primary)
            }
        }
    }
}
