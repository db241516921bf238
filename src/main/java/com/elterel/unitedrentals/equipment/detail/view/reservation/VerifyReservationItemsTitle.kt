/*
 * Draws the header for the reservation items to verify as a lazy list item, in the title
 * composable with the theme's default spacing as padding on every side.
 */
package com.elterel.unitedrentals.equipment.detail.view.reservation

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.util.ui.theme.spacing

@Composable
fun LazyItemScope.VerifyReservationItemsTitle() {
    // uppercase() follows root-locale rules, so the casing of the loaded string does not depend on
    // the device language.
    PrometoTitle(
        stringResource(id = R.string.verify_order_reservation_items_header_title).uppercase(),
        Modifier.padding(spacing.default)
    )
}
