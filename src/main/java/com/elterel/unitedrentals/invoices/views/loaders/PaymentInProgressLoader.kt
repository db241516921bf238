/*
 * Shows a full-screen loading view for payment screens, with a looping forklift Lottie animation
 * stacked above a centered message. Two entry composables each resolve a localized string and pass
 * it to one shared layout composable, so both loaders look the same and differ only in their text.
 */
package com.elterel.unitedrentals.invoices.views.loaders

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.ui.unit.dp

import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.util.ui.theme.getSpacing
import com.elterel.unitedrentals.util.ui.theme.getThemeColor
import com.elterel.unitedrentals.util.ui.theme.getThemeTypo

@Composable
fun PaymentInProgressLoader() {
    // Used while a payment submission is being processed.
    PaymentViewLoader(stringResource(R.string.invoice_paynow_payment_submit_processing_payment_message))
}

@Composable
fun PaymentViewLoader(message: String) {
    // The composition loads from the raw resource asynchronously and is read through the delegate,
    // so the animation area can stay empty until it is ready.
    val composition by rememberLottieComposition(
            LottieCompositionSpec.RawRes(R.raw.forklift))
    // Filling the available space and centering the column places the loader in the middle of
    // whatever area the caller gives it.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally) {
            // The fixed 100 by 100 box sets the animation's size regardless of the source file's
            // dimensions.
            Box(modifier = Modifier
                    .width(100.dp)
                    .height(100.dp),
                    contentAlignment = Alignment.TopStart) {
                // The animation repeats for as long as this composable stays on screen.
                LottieAnimation(composition, iterations = LottieConstants.IterateForever)
            }
            Box(modifier = Modifier
                    .fillMaxWidth()
                    .padding(getSpacing().none),
                    contentAlignment = Alignment.TopStart) {
                // Full width plus centered alignment keeps long messages wrapping symmetrically
                // under the animation.
                UrText(
                        modifier = Modifier.fillMaxWidth(),
                        text = message,
                        color = getThemeColor().onSurface,
                        textAlign = TextAlign.Center,
                        style = getThemeTypo().bodyMedium

                )
            }

        }
    }

}


@Composable
fun PaymentMethodsLoader() {
    // Used while the available payment methods are being fetched.
    PaymentViewLoader(stringResource(R.string.invoice_payment_methods_fetching_message))
}
