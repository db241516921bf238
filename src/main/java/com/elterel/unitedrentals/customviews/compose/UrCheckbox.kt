/*
 * Wraps the Material 3 checkbox so that its outline and its checkmark both use the default
 * checkbox stroke width snapped to whole pixels. The checkmark also gets rounded caps and joins.
 * Selection state is owned by the caller.
 */
package com.elterel.unitedrentals.customviews.compose

import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import kotlin.math.floor

@Composable
fun UrCheckbox(isSelected: Boolean, isEnabled: Boolean = true, onSelect: () -> Unit) {
    val density = LocalDensity.current
    // Stroke width rounded down to whole pixels
    val outlineStrokeWidth = floor(with (density) { CheckboxDefaults.StrokeWidth.toPx() })
    // Keyed on the pixel width, so the strokes are rebuilt only when density changes it. For
    // example, 2dp at density 2.625 gives 5.25px, floored to 5.
    val checkmarkStroke = remember(outlineStrokeWidth) {
        Stroke(
            width = outlineStrokeWidth,
            cap = StrokeCap.Round,
            join = StrokeJoin.Round,
        )
    }
    val outlineStroke = remember(outlineStrokeWidth) { Stroke(width = outlineStrokeWidth) }
    // The new checked value is dropped, so onSelect must flip isSelected itself for the box to
    // change.
    Checkbox(
        checked = isSelected,
        onCheckedChange = { onSelect() },
        checkmarkStroke = checkmarkStroke,
        outlineStroke = outlineStroke,
        enabled = isEnabled,
    )
}
