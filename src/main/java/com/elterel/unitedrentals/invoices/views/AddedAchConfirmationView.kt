/*
 * Shows a confirmation screen with a Lottie animation and a currency-specific message centered on
 * screen, plus a full-width "done" button pinned to the bottom. The outer Box layers the centered
 * Column and the button, so the button sits over the lower part of the Column instead of pushing
 * the content up. A private composable helper picks the message from the currency, and the button
 * calls onClose with nothing else.
 */
package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrButton
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.urshared.transactions.entity.Currency
import com.elterel.unitedrentals.util.ui.theme.getSpacing
import com.elterel.unitedrentals.util.ui.theme.getThemeColor
import com.elterel.unitedrentals.util.ui.theme.getThemeTypo

@Preview
@Composable
fun AddedAchConfirmationViewPreview() {
    AddedAchConfirmationView(currency = Currency.USD, onClose = {})
}

@Composable
fun AddedAchConfirmationView(paddingValues: PaddingValues = PaddingValues(0.dp), currency: Currency, onClose: () -> Unit) {
    // The delegated composition is null until the raw resource has loaded, and LottieAnimation
    // draws nothing while it is null.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.money_complete_v1))
    val description = getAddedSuccessfullyText(currency)

    Box(
        modifier = Modifier
            .padding(paddingValues)
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {

        // The Column fills the whole Box and centers its children vertically, so tall text can run
        // under the bottom-aligned button.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(getSpacing().default),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally) {
            // The fixed 100dp box gives the animation a stable size whether or not the composition
            // has loaded.
            Box(modifier = Modifier
                .width(100.dp)
                .height(100.dp), contentAlignment = Alignment.TopStart) {
                LottieAnimation(composition)
            }
            UrText(text = description, color = getThemeColor().onSurface, textAlign = TextAlign.Center, style = getThemeTypo().bodyMedium)
        }
        // uppercase() uses the default locale, so the label's casing follows the device locale.
        UrButton(
            text = stringResource(id = R.string.done).uppercase(),
            onClick = onClose,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = getSpacing().default,
                    vertical = getSpacing().extraLarge
                )
                .align(Alignment.BottomCenter)
        )

    }
}
@Composable
private fun getAddedSuccessfullyText(currency: Currency): String = when (currency) {
    Currency.CAD -> stringResource(R.string.pad_added_confirmation_message)
    Currency.AUD, Currency.NZD -> stringResource(R.string.direct_debit_added_confirmation_message)
    else -> stringResource(R.string.ach_added_confirmation_message)
}
