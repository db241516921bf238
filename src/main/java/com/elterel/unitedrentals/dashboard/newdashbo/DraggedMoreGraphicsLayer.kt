/*
 * Graphics-layer block that shifts a row vertically by the stored drag offset's y only while
 * isDraggingThis is set, and draws it at half opacity while isOverActive is set; otherwise
 * translation is zero and alpha is one.
 */
package com.elterel.unitedrentals.dashboard.newdashbo

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope

internal class DraggedMoreGraphicsLayer(
    private val isDraggingThis: Boolean,
    private val isOverActive: Boolean,
    private val draggedMoreOffset: MutableState<Offset>
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        scope.translationY = if (isDraggingThis) readDraggedMoreOffset(draggedMoreOffset).y else 0f
        scope.alpha = if (isOverActive) 0.5f else 1f
    }
}
