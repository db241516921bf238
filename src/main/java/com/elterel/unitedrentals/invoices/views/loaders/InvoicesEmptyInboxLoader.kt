/*
 * Shows a Lottie animation from a raw resource that repeats without end.
 */
package com.elterel.unitedrentals.invoices.views.loaders

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.elterel.unitedrentals.R

@Composable
fun EmptyInboxLoader(modifier: Modifier = Modifier) {
    // The composition is null until the resource is parsed, and reading it through "by" recomposes
    // once it arrives.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.empty_inbox))

    LottieAnimation(
        composition = composition,
        modifier = modifier,
        iterations = LottieConstants.IterateForever
    )
}
