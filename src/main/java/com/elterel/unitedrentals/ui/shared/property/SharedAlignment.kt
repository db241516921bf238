/*
 * Maps the shared presentation layer's alignment enums onto Compose values: a two-axis box
 * alignment, a horizontal-only alignment and a text alignment.
 */
package com.elterel.unitedrentals.ui.shared.property

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.style.TextAlign
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedTextAlign
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.HorizontalAlignment
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.SharedAlignment

/**
 * Each value maps to its matching corner or edge. Start and End follow layout direction, so
 * TOP_START sits top-right in a right-to-left locale.
 */
@Composable
fun SharedAlignment.toAlignment(): Alignment {
    return when (this) {
        SharedAlignment.TOP_START -> Alignment.TopStart
        SharedAlignment.TOP_CENTER -> Alignment.TopCenter
        SharedAlignment.TOP_END -> Alignment.TopEnd
        SharedAlignment.CENTER_START -> Alignment.CenterStart
        SharedAlignment.CENTER -> Alignment.Center
        SharedAlignment.CENTER_END -> Alignment.CenterEnd
        SharedAlignment.BOTTOM_START -> Alignment.BottomStart
        SharedAlignment.BOTTOM_CENTER -> Alignment.BottomCenter
        SharedAlignment.BOTTOM_END -> Alignment.BottomEnd
    }
}

@Composable
fun HorizontalAlignment.toAlignment(): Alignment.Horizontal {
    // Returns Alignment.Horizontal, the type a Column takes for its children, so CENTER becomes
    // CenterHorizontally rather than the two-axis Center.
    return when (this) {
        HorizontalAlignment.START -> Alignment.Start
        HorizontalAlignment.CENTER -> Alignment.CenterHorizontally
        HorizontalAlignment.END -> Alignment.End
    }
}

@Composable
fun SharedTextAlign.toTextAlign(): TextAlign {
    // There is no else branch, so a new SharedTextAlign value will not compile until it gets a
    // case here.
    return when (this) {
        SharedTextAlign.Start -> TextAlign.Start
        SharedTextAlign.Center -> TextAlign.Center
        SharedTextAlign.End -> TextAlign.End
    }
}
