/*
 * Shows a composable animation from the empty invoices raw resource that loops forever.
 */
package com.elterel.unitedrentals.invoices.views.loaders

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.elterel.unitedrentals.R

@Composable
fun InvoicesEmptyLinkedAccountLoader() {
    // The composition is remembered across recompositions and loads asynchronously, so it stays
    // null and nothing is drawn until loading finishes.
    val ordersEmptyPageComposition by rememberLottieComposition(
        LottieCompositionSpec.RawRes(R.raw.empty_invoices)
    )
    LottieAnimation(
        composition = ordersEmptyPageComposition,
        iterations = LottieConstants.IterateForever
    )
}
