/*
 * Holds two composable lambdas that draw loading placeholders for the equipment usage view. The
 * first lays out a column of shimmer bars sized to the space its parent allows. The second shows
 * the usage shimmer inside an animated-visibility scope.
 */
package com.elterel.unitedrentals.equipment.detail.equipmentusage.view

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elterel.unitedrentals.invoices.utils.ShimmerAnimLine
import com.elterel.unitedrentals.util.ui.theme.spacing

object ComposableSingletonsEquipmentUsageGraphViewKt {
    /**
     * The BoxWithConstraintsScope receiver supplies maxWidth, so every bar spans the full allowed
     * width. The bars are 36, 220, 32 and 32 dp tall with 16, 16 and 4 dp gaps, totalling 356 dp
     * plus padding.
     */
    internal val usageGraphShimmer: @Composable BoxWithConstraintsScope.() -> Unit =
        {
            Column(
                Modifier.padding(spacing.default),
                Arrangement.Top,
                Alignment.Start,
            ) {
                ShimmerAnimLine(
                    maxWidth,
                    36.dp,
                )
                androidx.compose.foundation.layout.Spacer(
                    Modifier.height(16.dp),
                )
                ShimmerAnimLine(
                    maxWidth,
                    220.dp,
                )
                androidx.compose.foundation.layout.Spacer(
                    Modifier.height(16.dp),
                )
                ShimmerAnimLine(
                    maxWidth,
                    32.dp,
                )
                // The smaller 4 dp gap keeps the last two bars visually paired.
                androidx.compose.foundation.layout.Spacer(
                    Modifier.height(4.dp),
                )
                ShimmerAnimLine(
                    maxWidth,
                    32.dp,
                )
            }
        }

    /**
     * Only delegates to EquipmentUsageShimmer and never uses its receiver.
     */
    internal val animatedUsageShimmer: @Composable AnimatedVisibilityScope.() -> Unit =
        {
            EquipmentUsageShimmer()
        }
}
