/*
 * Stacks copies of one template from top to bottom, using as many copies as fit in the bounded
 * height and never fewer than minCount. The measure policy subcomposes each copy, measures it with
 * the parent's width as its maximum, and places the copies one after another.
 */
package com.elterel.unitedrentals.ui.shared

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RepeatingViewData

@Composable
fun RepeatingViewData.SharedRepeating(
    modifier: Modifier,
    onClick: (String) -> Unit = {}
) {
    val layoutModifier = modifier
        .then(if (fillMaxWidth) Modifier.fillMaxWidth() else Modifier)
        .then(if (fillMaxHeight) Modifier.fillMaxHeight() else Modifier)

    // Remembered with the receiver and onClick as keys, so the policy is rebuilt when either one
    // changes.
    val measurePolicy: SubcomposeMeasureScope.(Constraints) -> MeasureResult = remember(this, onClick) {
        { constraints ->
            val h = if (constraints.hasBoundedHeight) constraints.maxHeight else 0
            // For example, a max height of 500px and an itemHeight of 48dp at density 2 give 96px
            // per item, and 500 / 96 gives 5 copies. With minCount 3 that stays 5, while an
            // unbounded height gives exactly minCount.
            val itemHeightPx = itemHeight.dp.roundToPx()

            // Repeat the template as often as it fits into the bounded height, but at least minCount times
            val visibleCount = maxOf(minCount, if (h > 0 && itemHeightPx > 0) h / itemHeightPx else minCount)
            // Children may be any width up to the parent's maximum, and their height is unbounded.
            val childConstraints = Constraints(maxWidth = constraints.maxWidth)

            val placeables: ArrayList<Placeable> = ArrayList()
            for (i in 0 until visibleCount) {
                // The index i serves as the slot id, so each copy keeps its own separate
                // composition.
                val measurables: List<Measurable> = subcompose(i) {
                    template.invoke(onClick = onClick)
                }
                placeables.addAll(measurables.map { it.measure(childConstraints) })
            }

            // The reported height is the sum of the children's heights and not the incoming
            // maximum.
            val totalHeight = placeables.sumOf { it.height }

            layout(width = constraints.maxWidth, height = totalHeight) {
                var y = 0
                for (placeable in placeables) {
                    placeable.placeRelative(x = 0, y = y)
                    y += placeable.height
                }
            }
        }
    }

    SubcomposeLayout(
        modifier = layoutModifier,
        measurePolicy = measurePolicy
    )
}
