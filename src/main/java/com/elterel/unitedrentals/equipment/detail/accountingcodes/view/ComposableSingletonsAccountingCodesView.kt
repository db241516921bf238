/*
 * Draws a loading placeholder inside a BoxWithConstraints: a padded column with one shorter 36dp
 * shimmer line, then three full-width 32dp lines. Every line width comes from the scope's
 * maxWidth, so the lambda only works where that scope is the receiver.
 */
package com.elterel.unitedrentals.equipment.detail.accountingcodes.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elterel.unitedrentals.invoices.utils.ShimmerAnimLine
import com.elterel.unitedrentals.util.ui.theme.spacing

// Shimmer placeholder sized against the available width.
internal val accountingCodesShimmer: (@Composable BoxWithConstraintsScope.() -> Unit) = {
        val maxWidth = maxWidth
        Column(
            modifier = Modifier.padding(spacing.default),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The header-like line takes two thirds of the width: with a 360dp maxWidth it is
            // 240dp wide.
            ShimmerAnimLine(maxWidth * 2f / 3f, 36.dp)
            // The larger 24dp gap sets the header line apart from the rows, which are spaced 12dp
            // apart.
            Spacer(modifier = Modifier.height(24.dp))
            ShimmerAnimLine(maxWidth, 32.dp)
            Spacer(modifier = Modifier.height(12.dp))
            ShimmerAnimLine(maxWidth, 32.dp)
            Spacer(modifier = Modifier.height(12.dp))
            ShimmerAnimLine(maxWidth, 32.dp)
        }
}
