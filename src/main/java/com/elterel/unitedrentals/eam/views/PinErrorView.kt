/*
 * Shows a full-screen error alert for pins.
 */
package com.elterel.unitedrentals.eam.views

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.FullScreenAlertWithOneButton

@Composable
fun PinErrorView(onClicked: () -> Unit, body: String) {
    // Title and button label come from fixed string resources, so only the body and the click
    // handler change per caller.
    FullScreenAlertWithOneButton(
        onClicked,
        stringResource(R.string.rent_another_error_view_title),
        body,
        stringResource(R.string.try_again),
        true
    )
}
