/*
 * Shows a placeholder for a Lottie animation: a Box sized from the view data's width and height in
 * dp, with fixed text in its top-start corner.
 */
package com.elterel.unitedrentals.urshared.ui.mapper

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.LottieViewData

@Composable
fun LottieViewData.SharedLottie(
    modifier: Modifier
) {

    Box(
        modifier = modifier
            .width(width.dp)
            .height(height.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        Text(text = "Lottie Animation")
    }
}
