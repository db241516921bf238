/*
 * Stacks copies of a template vertically and picks how many by dividing the available height by a
 * nominal item height, never going below a minimum count. Each copy is subcomposed in its own
 * slot, measured against the incoming width only, and placed directly below the one before it.
 */
package com.elterel.unitedrentals.urshared.ui.mapper

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RepeatingViewData
import kotlin.math.max

@Composable
fun RepeatingViewData.SharedRepeating(
    modifier: Modifier,
    onClick: (String) -> Unit = {}
) {
    val rootModifier = modifier
        .then(if (this.fillMaxWidth) Modifier.fillMaxWidth() else Modifier)
        .then(if (this.fillMaxHeight) Modifier.fillMaxHeight() else Modifier)

    SubcomposeLayout(modifier = rootModifier) { constraints ->
        val availableHeight = if (constraints.hasBoundedHeight) constraints.maxHeight else 0
        val itemHeightPx = this@SharedRepeating.itemHeight.dp.roundToPx()

        // Fill the available height with items, but never render fewer than minCount
        val calculatedCount = if (availableHeight > 0 && itemHeightPx > 0) {
            // Integer division drops a partial item, so 500 px at 48 px per item gives 10.
            availableHeight / itemHeightPx
        } else {
            this@SharedRepeating.minCount
        }

        val finalItemCount = max(this@SharedRepeating.minCount, calculatedCount)
        // Only the width cap is kept, with no minimum width and no height limit, so each copy
        // takes its natural height.
        val loosenConstraints = Constraints(maxWidth = constraints.maxWidth)

        val placeables = (0 until finalItemCount).flatMap { index ->
            subcompose(index) {
                this@SharedRepeating.template.invoke(onClick = onClick)
            }.map { measurable -> measurable.measure(loosenConstraints) }
        }

        val totalMeasuredHeight = placeables.sumOf { placeable -> placeable.height }

        // The reported height is the sum of the measured heights. It can exceed the available
        // height when copies are taller than itemHeight or when minCount forces extra copies.
        layout(constraints.maxWidth, totalMeasuredHeight) {
            var currentY = 0
            placeables.forEach { placeable ->
                placeable.placeRelative(0, currentY)
                currentY += placeable.height
            }
        }
    }
}
