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
import com.elterel.unitedrentals.customviews.compose.UrAsyncImage
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.copyshare.CopyShareData
import com.elterel.unitedrentals.customviews.compose.copyshare.withCopyShareMenu
import com.elterel.unitedrentals.invoices.InvoiceListItem
import com.elterel.unitedrentals.invoices.views.callbacks.InvoicesDetailsViewCallbacks
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

// The branch details block: map image with a pin, branch type, address, city/state and a
// tappable phone number. The whole block is clickable and offers a copy/share menu.
@Composable
private fun BranchDetails(item: InvoiceListItem,
                          callbacks: InvoicesDetailsViewCallbacks,
                          data: CopyShareData,
) {
	// clickable and withCopyShareMenu come before padding, so the padded margin also responds to
	// taps and opens the menu.
	Column(
		modifier = Modifier
			.clickable {
				callbacks.onBranchClick()
			}.withCopyShareMenu(data).padding(spacing.default),
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.Start
	) {
		Header(header = stringResource(com.elterel.unitedrentals.R.string.rental_branch))
		// Closed items get the smaller bottom padding (default rather than doubleLarge).
		Row(
			modifier = Modifier.padding(
				top = spacing.large,
				bottom = if (item.isClosed()) spacing.default else spacing.doubleLarge
			).wrapContentHeight().fillMaxWidth(),
			horizontalArrangement = Arrangement.Start,
			verticalAlignment = Alignment.Top
		) {
			// The map and the pin share a centered Box, and the pin is drawn second so it sits on
			// top, in the middle of the 80dp circle.
			Box(modifier = Modifier.fillMaxHeight(), contentAlignment = Alignment.Center) {
				UrAsyncImage(
					item.roadMapUrl,
					"",
					modifier = Modifier.size(80.dp).clip(CircleShape)
				)
				// Keep this Image after UrAsyncImage, or the map will be drawn over the pin.
				Image(
					painter = painterResource(com.elterel.unitedrentals.R.drawable.ic_ur_pin),
					contentDescription = "",
					modifier = Modifier.size(32.dp)
				)
			}
			Column(
				verticalArrangement = Arrangement.spacedBy(spacing.nano),
				modifier = Modifier.padding(horizontal = spacing.default)
			) {
				UrText(
					text = item.branchType,
					color = themeColor.outline,
					style = themeTypo.labelMedium
				)
				UrText(
					text = item.branchAddress(), color = themeColor.onSurface,
					fontWeight = FontWeight.Bold,
					style = themeTypo.bodyLarge
				)
				UrText(
					text = item.branchCityState(), color = themeColor.onSurface,
					fontWeight = FontWeight.Bold,
					style = themeTypo.bodyLarge
				)
				// This inner clickable takes taps on the phone number, so they go to
				// onCallBranchClick instead of the outer onBranchClick.
				UrText(
					text = item.branchPhone,
					modifier = Modifier.clickable { callbacks.onCallBranchClick(item.branchPhone) },
					color = themeColor.primary,
					style = themeTypo.bodyMedium
				)
			}
		}
	}
}
