/*
 * Renders two invoice detail sections in Compose: a balance block and a rental branch block. The
 * balance block shows an amount with its currency code and an optional credits link.
 * ChooseBranchView picks either the full branch details or an unavailable notice. User actions
 * leave only through InvoicesDetailsViewCallbacks: the credits text, the branch block and the
 * phone number each call a different callback. Header wraps PrometoTitle and gives every section
 * the same title style.
 */
package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.invoices.InvoiceListItem
import com.elterel.unitedrentals.invoices.views.callbacks.InvoicesDetailsViewCallbacks
import com.elterel.unitedrentals.util.ui.theme.customLightColors
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.customviews.compose.UrAsyncImage
import com.elterel.unitedrentals.util.toUsPhoneNumber
import com.elterel.unitedrentals.util.ui.theme.themeColor
import androidx.compose.ui.graphics.ColorFilter
import com.elterel.unitedrentals.util.ui.theme.caption60

/**
 * Preview with sample values; the callbacks object is built with its no-argument constructor, so
 * taps in the preview only run whatever defaults it carries.
 */
@Preview
@Composable
private fun InvoiceItemDetailsBalancePreView() {
    InvoiceItemDetailsBalanceView(
        amount = "$12,000.32",
        label = "Outstanding balance",
        currencyCode = "CAD",
        showCreditsButton = true,
        callbacks = InvoicesDetailsViewCallbacks(),
        color = Color.Black,
    )
}

/**
 * Draws a titled balance: the amount in headline size, the currency code beside it, and the
 * credits link below when asked for.
 */
@Composable
private fun InvoiceItemDetailsBalanceView(
    amount: String,
    label: String,
    currencyCode: String,
    showCreditsButton: Boolean,
    callbacks: InvoicesDetailsViewCallbacks,
    color: Color
) {
    Column(
        modifier = Modifier.padding(spacing.default),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        Header(label)
        // Bottom alignment plus the micro bottom padding on the code keeps the smaller currency
        // text sitting near the foot of the large amount instead of floating at the top of the
        // row.
        Row(
            Modifier.padding(vertical = spacing.default),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Bottom,
        ) {
            UrText(
                text = amount,
                style = themeTypo.headlineLarge,
                color = color,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center
            )
            // Uppercased here, so a lowercase input such as "cad" still shows as "CAD".
            UrText(
                text = currencyCode.uppercase(),
                style = themeTypo.bodyLarge,
                color = color,
                fontWeight = FontWeight.Normal,
                modifier = Modifier.padding(start = spacing.micro, bottom = spacing.micro)
            )
        }
        // When false, nothing is drawn, so onShowInvoicesOnContractClick cannot be reached from
        // this view.
        if (showCreditsButton) {
            UrText(
                text = stringResource(R.string.invoices_credits_view_button),
                color = customLightColors.correct,
                fontWeight = FontWeight.Normal,
                style = themeTypo.bodyLarge,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = spacing.medium)
                    .clickable(
                        onClick = {
                            callbacks.onShowInvoicesOnContractClick()
                        }
                    )
            )
        }
    }
}

/**
 * The caller's only choice point for the branch section; the item itself decides which variant is
 * drawn.
 */
@Composable
private fun ChooseBranchView(
    item: InvoiceListItem,
    callbacks: InvoicesDetailsViewCallbacks
) {
    if (item.isBranchUnavailable()) {
        BranchDetailsUnavailable()
    } else {
        BranchDetails(item, callbacks)
    }
}

@Composable
fun Header(header: String) {
    PrometoTitle(text = header)
}

// Draws the tappable branch section: a round road map image with a pin, the branch type,
// address, city and a tappable phone number.
@Composable
private fun BranchDetails(item: InvoiceListItem, callbacks: InvoicesDetailsViewCallbacks) {

    // Clickable comes before padding, so the whole padded block, including the title, calls
    // onBranchClick.
    Column(

        Modifier
            .clickable { callbacks.onBranchClick() }
            .padding(spacing.default)
        ,
        Arrangement.Top,
        Alignment.Start
    ) {
        Header(stringResource(R.string.rental_branch))

        // An item for which isClosed() is true gets the smaller default bottom gap; any other item
        // gets doubleLarge.
        Row(
            Modifier
                .padding(top = spacing.large, bottom = if (item.isClosed()) spacing.default else spacing.doubleLarge)
                .wrapContentHeight()
                .fillMaxWidth()
            ,
            Arrangement.Start,
            Alignment.Top
        ) {
            // The Box stacks the pin icon over the centre of the 80.dp circular map image; both
            // images have empty content descriptions.
            Box(Modifier.fillMaxHeight(), contentAlignment = Alignment.Center) {
                UrAsyncImage(
                    item.roadMapUrl, "", modifier = Modifier.size(80.dp).clip(CircleShape)
                )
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
                // The phone line has its own clickable nested inside the block's clickable; a tap
                // here goes to onCallBranchClick, not onBranchClick. It passes the raw
                // branchPhone, not the formatted text shown.
                UrText(item.branchPhone.toUsPhoneNumber(),
                    Modifier.clickable { callbacks.onCallBranchClick(item.branchPhone) },
                    style = themeTypo.bodyMedium, color = themeColor.primary)
            }
        }
    }
}

/**
 * Fallback branch section with the same title as BranchDetails but no click handling, so no
 * callback can fire from it. A fixed 72.dp bottom gap stands in for the map row's height.
 */
@Composable
fun BranchDetailsUnavailable() {
    Column(
        Modifier.padding(spacing.default),
        Arrangement.Top,
        Alignment.Start,
    ) {
        Header(stringResource(R.string.rental_branch))
        Row(
            modifier = Modifier
                .padding(top = spacing.default, bottom = 72.dp)
                .wrapContentHeight()
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The info icon is tinted with the outline colour so it matches the muted caption
            // beside it.
            Image(
                painterResource(R.drawable.baseline_info_24),
                "",
                Modifier.size(18.dp),
                colorFilter = ColorFilter.tint(themeColor.outline),
            )
            UrText(
                stringResource(R.string.invoice_paid_unable_to_display_branch_details),
                modifier = Modifier.padding(horizontal = spacing.small),
                style = caption60,
            )
        }
    }
}
