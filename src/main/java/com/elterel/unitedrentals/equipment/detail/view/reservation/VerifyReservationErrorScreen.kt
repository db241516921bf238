/*
 * Shows a full-screen error after reservation verification fails: an image, an uppercase title, a
 * message with an optional branch phone number, and a button. VerifyReservationErrorScreen sends
 * both the system back press and the button to the same onGotItClick callback. It then passes
 * everything to ErrorContent, which pads a full-size column and places MainErrorContent inside it.
 * MainErrorContent fills the column's remaining height and centers its stack, ending with
 * GotItButton.
 */
package com.elterel.unitedrentals.equipment.detail.view.reservation

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.UrButton
import com.elterel.unitedrentals.customviews.compose.toolbox.ToolboxTextWithPhone
import com.elterel.unitedrentals.util.ui.theme.spacing

@Composable
fun VerifyReservationErrorScreen(
    phoneNumber: String?,
    onGotItClick: () -> Unit,
    paddingValues: PaddingValues,
) {
    // A back press calls onGotItClick, so leaving by back or by the button takes one path instead
    // of the default back navigation.
    BackHandler {
        onGotItClick()
    }
    ErrorContent(
        paddingValues = paddingValues,
        phoneNumber = phoneNumber,
        onGotItClick = onGotItClick,
    )
}

@Composable
private fun ErrorContent(
    paddingValues: PaddingValues ,
    phoneNumber: String?,
    onGotItClick: () -> Unit
){
    Column(
        modifier = Modifier
            .padding(paddingValues)
            .padding(spacing.default)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        MainErrorContent(
            phoneNumber = phoneNumber,
            onGotItClick = onGotItClick,
        )
    }
}

@Composable
private fun GotItButton(onGotItClick: () -> Unit){
    // The label is uppercased at runtime, so the string resource can keep its normal case.
    val buttonText = stringResource(R.string.got_it).uppercase()
    UrButton(
        text = buttonText,
        onClick = onGotItClick,
        modifier = Modifier
            .padding(spacing.default)
            .width(250.dp),
    )
}

@Composable
private fun ColumnScope.MainErrorContent(
    phoneNumber: String?,
    onGotItClick: () -> Unit,
) {
    Box(
        modifier= Modifier
            .fillMaxWidth()
            .padding(spacing.default)
            .weight(1f),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(spacing.default),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val image = R.drawable.something_went_wrong
            Image(painter = painterResource(id = image), contentDescription =  stringResource(id = R.string.something_went_wrong_title),
                modifier = Modifier.size(100.dp),
            )
            // A resource reading "Error" becomes "ERROR.", because the period is appended after
            // uppercasing.
            val title = stringResource(R.string.verify_order_reservation_full_screen_error_title).uppercase() + "."
            val message = stringResource(R.string.verify_order_reservation_full_screen_error_message)
            val phone = stringResource(R.string.verify_error_contact_branch_with_phone)

            PrometoTitle(
                text = title,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center)
            // The phone-based text, the plain message and the nullable number are all passed on,
            // and ToolboxTextWithPhone decides which text to show.
            ToolboxTextWithPhone(
                text = phone,
                alternativeText = message,
                phoneNumber = phoneNumber)
            GotItButton(onGotItClick)
        }
    }
}

@Preview
@Composable
fun VerifyReservationErrorScreenPreview(){
    // Uses a sample number and a no-op callback so the layout renders without real data.
    VerifyReservationErrorScreen(
        phoneNumber = "123-456-7890",
        paddingValues = PaddingValues(16.dp),
        onGotItClick = {}
    )

}
