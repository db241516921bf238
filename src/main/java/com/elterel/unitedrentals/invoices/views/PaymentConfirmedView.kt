/*
 * Shows a full-screen payment-confirmed screen: a Lottie animation above a centered message, with
 * a Done button pinned to the bottom. Back presses are consumed, so the button's onClose callback
 * is the only way out that this code offers, and the caller decides where that leads. A preview
 * function renders the screen with a no-op callback.
 */
package com.elterel.unitedrentals.invoices.views

import androidx.activity.compose.BackHandler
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
import com.airbnb.lottie.compose.rememberLottieComposition
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrButton
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.data.util.capitalizing
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

@Composable
fun PaymentConfirmedView(onClose: () -> Unit) {
    // The composition loads asynchronously from the raw resource, so the delegated value can be
    // null on early frames and LottieAnimation draws nothing until it resolves.
    val composition by rememberLottieComposition(spec = LottieCompositionSpec.RawRes(R.raw.money_complete_v1))
    // Swallow back presses while the confirmation is shown
    BackHandler {}
    // The top bar slot is left empty, so the screen shows no title or navigation icon.
    UrScaffold(
        topBar = {},
        content = { paddingValues ->
            Box(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                // The Column fills the whole Box and centers its children vertically, so the
                // animation and message stay in the middle of the screen.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = spacing.extraLarge),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The fixed 100 by 100 dp box sets the animation's on-screen size.
                    Box(
                        modifier = Modifier
                            .width(100.dp)
                            .height(100.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        LottieAnimation(composition = composition)
                    }
                    UrText(
                        text = stringResource(id = R.string.invoice_paynow_payment_submit_payment_confirmed_message),
                        textAlign = TextAlign.Center,
                        color = themeColor.onSurface,
                        style = themeTypo.bodyMedium,
                    )
                }
                // The button is aligned inside the outer Box rather than placed in the Column, so
                // it stays anchored at the bottom while the column content stays centered.
                UrButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            horizontal = spacing.default,
                            vertical = spacing.extraLarge
                        )
                        .align(Alignment.BottomCenter),
                    text = stringResource(id = R.string.done).capitalizing(),
                    onClick = onClose,
                )
            }
        }
    )
}

@Composable
fun PaymentConfirmedPreview() {
    // The empty onClose means tapping Done here has no effect.
    PaymentConfirmedView(onClose = {})
}
