/*
 * Draws a faded placeholder layout of list rows built from gray gradient bars.
 * EmptyInvoiceListBackgroundView reads the screen size once from LocalConfiguration. It can draw a
 * header row first, then repeats a fixed-height row whose bar widths scale with the screen width.
 * Every bar in the header and the rows comes from GrayBackgroundElement.
 */
package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.util.ui.theme.customLightColors
import com.elterel.unitedrentals.util.ui.theme.themeColor
import kotlin.math.floor

/**
 * Padding comes after size, so it shrinks the painted bar inside the fixed size instead of
 * enlarging it. The gradient fades the shimmer color from full alpha to 48% and then 5%, left to
 * right.
 */
@Composable
fun GrayBackgroundElement(size: DpSize, padding: PaddingValues = PaddingValues(0.dp)) {
    Box(
        modifier = Modifier
            .size(size)
            .padding(padding)
            .clip(RoundedCornerShape(8.dp))
            .background(
                brush = Brush.horizontalGradient(
                    colorStops = arrayOf(
                        0.0f to customLightColors.shimmer,
                        0.5f to customLightColors.shimmer.copy(alpha = 0.48f),
                        1.0f to customLightColors.shimmer.copy(alpha = 0.05f)
                    )
                )
            )
    )
}

@Composable
fun EmptyInvoiceListBackgroundView(showHeaderElement: Boolean = true) {
    Column(
        Modifier
            .background(color = themeColor.surface)
            .padding(start = 16.dp, bottom = 16.dp)
            .alpha(.6f),
        Arrangement.SpaceBetween,
        Alignment.Start,
    ) {
        // One row per 150 dp of screen height, rounded down; for example, 800 dp gives floor(5.33)
        // = 5 rows.
        val deviceHeightSize = floor(LocalConfiguration.current.screenHeightDp / 150f).toInt()
        val deviceWidth = LocalConfiguration.current.screenWidthDp
        // Without the header, one more placeholder row fills its space
        val headerElementToggle = if (showHeaderElement) {
            // The header is emitted inside the if-branch, so it is drawn above the repeated rows.
            EmptyInvoiceListHeaderElement()
            deviceHeightSize
        } else deviceHeightSize + 1
        repeat(headerElementToggle) { EmptyInvoiceListBackgroundRepeatableElement(deviceWidth) }
    }
}

@Composable
fun EmptyInvoiceListHeaderElement() {
    Row(
        Modifier
            .fillMaxWidth()
            .background(color = themeColor.surface)
            .padding(end = 2.dp, top = 16.dp, bottom = 24.dp),
        Arrangement.SpaceBetween,
        Alignment.CenterVertically,
    ) {
        GrayBackgroundElement(size = DpSize(115.dp, 15.dp))
        // The weighted spacer takes all leftover width, which pushes the two square bars to the
        // right end of the row.
        Spacer(Modifier.weight(1f))
        GrayBackgroundElement(size = DpSize(20.dp, 20.dp))
        Spacer(Modifier.width(16.dp))
        GrayBackgroundElement(size = DpSize(20.dp, 20.dp))
    }
}

@Composable
fun EmptyInvoiceListBackgroundRepeatableElement(screenWidth: Int) {
    // Widths are fractions of the screen width in dp; at 400 dp the bars are 240, 132, 108 and 92
    // dp wide.
    val paymentLineLength = screenWidth * .6f
    val salesOrderLineLength = screenWidth * .33f
    val jobSiteLineLength = screenWidth * .27f
    val amountDueLineLength = screenWidth * .23f
    // The fixed 98 dp height minus 20 dp of vertical padding leaves 78 dp for 54 dp of bars (10 +
    // 17 + 17 + 10). With SpaceBetween, that puts 8 dp between each line.
    Column(
        Modifier
            .height(98.dp)
            .fillMaxWidth()
            .background(color = themeColor.surface)
            .padding(end = 10.dp, top = 10.dp, bottom = 10.dp),
        Arrangement.SpaceBetween,
        Alignment.Start,
    ) {
        GrayBackgroundElement(size = DpSize(salesOrderLineLength.dp, 10.dp))
        GrayBackgroundElement(size = DpSize(paymentLineLength.dp, 17.dp))
        Row(
            Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.CenterVertically) {
            GrayBackgroundElement(size = DpSize(salesOrderLineLength.dp, 10.dp))
            GrayBackgroundElement(size = DpSize(amountDueLineLength.dp, 17.dp))
        }
        GrayBackgroundElement(size = DpSize(jobSiteLineLength.dp, 10.dp))
    }
}
