package com.elterel.unitedrentals.customviews.compose.dropdown

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider

/**
 * Positions a [androidx.compose.ui.window.Popup] at an absolute (x, y) offset relative to the
 * popup's parent window, clamped so the popup never overflows the window edges.
 */
internal class AbsolutePositionProvider(private val x: Int, private val y: Int) :
    PopupPositionProvider {
    /**
     * Anchor bounds and layout direction are not used. The upper bound is floored at 0 so that
     * coerceIn still gets a valid range when the popup is wider or taller than the window.
     * Example: window 1080, popup 400, x 900 gives 680.
     */
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset =
        IntOffset(
            x.coerceIn(0, (windowSize.width - popupContentSize.width).coerceAtLeast(0)),
            y.coerceIn(0, (windowSize.height - popupContentSize.height).coerceAtLeast(0)),
        )
}
