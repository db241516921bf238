/*
 * Plays a bundled Lottie animation chosen by an enum value, inside a box sized from the view
 * data's width and height in dp, with the animation pinned to the top-start corner. The enum is
 * first mapped to a raw resource id. The composition is then loaded from that resource and
 * remembered across recompositions, and the animation loops with no end count.
 */
package com.elterel.unitedrentals.ui.shared

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.LottieAsset
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.LottieViewData

/**
 * Renders a [LottieViewData] as an endlessly looping Compose LottieAnimation,
 * sized to the view data's width and height.
 *
 * Converts the LottieAsset to a raw resource ID via [lottieRawRes].
 */
@Composable
fun LottieViewData.SharedLottie(
    modifier: Modifier,
) {
    val rawRes = asset.lottieRawRes()

    // The delegated composition is null until the raw resource has been parsed, and the animation
    // shows once it becomes available.
    val composition by rememberLottieComposition(
        LottieCompositionSpec.RawRes(rawRes)
    )

    // The caller's modifier comes first and the view data's size is appended after it; for
    // example, width 120 becomes 120.dp.
    Box(
        modifier = modifier
            .width(width.dp)
            .height(height.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        LottieAnimation(
            composition = composition,
            iterations = LottieConstants.IterateForever,
        )
    }
}

/**
 * Maps a [LottieAsset] to its raw animation resource ID.
 */
fun LottieAsset.lottieRawRes(): Int = when (this) {
    // Because this when is used as an expression over an enum, every LottieAsset value must have a
    // branch or the code does not compile.
    LottieAsset.FORKLIFT -> R.raw.forklift
    LottieAsset.SCISSOR_LIFT -> R.raw.scissor_lift_reverse // reuse reverse
    // Both scissor lift entries resolve to this one resource, so they play the same animation.
    LottieAsset.SCISSOR_LIFT_REVERSE -> R.raw.scissor_lift_reverse
    LottieAsset.SKID_STEER_COMBO -> R.raw.skid_steer
    LottieAsset.OCR_SCANNING -> R.raw.scanning_v1
    LottieAsset.MONEY_COMPLETE -> R.raw.money_complete_v1
    LottieAsset.NO_RESULTS -> R.raw.no_results
    LottieAsset.EMPTY_INBOX -> R.raw.empty_inbox
    LottieAsset.EMPTY_DASHBOARD -> R.raw.empty_dashboard
    LottieAsset.EMPTY_INVOICES -> R.raw.empty_invoices
    LottieAsset.EMPTY_EQUIPMENT_LIST -> R.raw.empty_equipment_list
}
