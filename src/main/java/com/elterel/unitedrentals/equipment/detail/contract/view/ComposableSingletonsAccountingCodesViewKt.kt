/*
 * Builds a loading placeholder: a lambda run inside a BoxWithConstraints scope that stacks four
 * shimmer lines in a padded column aligned to the top and start, each width taken from the
 * parent's maximum width.
 */
package com.elterel.unitedrentals.equipment.detail.contract.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elterel.unitedrentals.invoices.utils.ShimmerAnimLine
import com.elterel.unitedrentals.util.ui.theme.getSpacing

/**
 * Holding the lambda as a val in an object means it is created once and the same instance is
 * passed to every caller.
 */
internal object ComposableSingletonsAccountingCodesViewKt {

    // Shimmer placeholder sized from the parent's max width
    internal val accountingCodesShimmer: @Composable BoxWithConstraintsScope.() -> Unit = {
        val parentWidth = maxWidth
        Column(
            modifier = Modifier.padding(getSpacing().default),
            verticalArrangement =
                Arrangement.Top,
            horizontalAlignment =
                Alignment.Start
        ) {
            // With maxWidth 360.dp, this line is 240.dp wide and the three lines below are 360.dp;
            // the width is multiplied before it is divided.
            ShimmerAnimLine(
                width = parentWidth * 2 / 3,
                height = 36.dp
            )
            // This gap is twice the 12.dp gap used between the three lower lines, which sets the
            // first line apart.
            Spacer(Modifier.height(24.dp))
            ShimmerAnimLine(
                width = parentWidth,
                height = 32.dp
            )
            Spacer(Modifier.height(12.dp))
            ShimmerAnimLine(
                width = parentWidth,
                height = 32.dp
            )
            Spacer(Modifier.height(12.dp))
            ShimmerAnimLine(
                width = parentWidth,
                height = 32.dp
            )
        }
    }
}
