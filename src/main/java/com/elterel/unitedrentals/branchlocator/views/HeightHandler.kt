/*
 * Builds a pointer input handler that lets the user drag a bottom sheet up and down. During a drag
 * the sheet height follows the finger, and a snap target is chosen from the drag direction and the
 * half-screen threshold. When the drag ends, resizeBottomSheetToTarget is called with that target
 * and shouldCollapse is cleared.
 */
package com.elterel.unitedrentals.branchlocator.views

import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun heightHandler(
    coroutineScope: CoroutineScope,
    sheetHeight: Animatable<Dp, AnimationVector1D>,
    target: MutableState<ExpandedType>,
    screenHeight: Dp,
    collapsedHeight: State<Dp>,
    shouldCollapse: MutableState<Boolean>,
    localDensity: Density,
    halfScreenSize: Dp,
) = PointerInputEventHandler {
    // dragAmount is in pixels and positive downward, so it is divided by density to get dp and
    // then subtracted; a dragAmount of -30 at density 3 makes the sheet 10dp taller.
    detectVerticalDragGestures(
        onDragEnd = {
            resizeBottomSheetToTarget(coroutineScope, sheetHeight, target, screenHeight, collapsedHeight)
            shouldCollapse.value = false
        },
        onVerticalDrag = { change, dragAmount ->
            change.consume()

            val newHeight = sheetHeight.value - (dragAmount / localDensity.density).dp
            // Drag direction and the half-screen threshold decide the snap target
            if (dragAmount < 0f) {
                // An upward drag that reaches half the screen or more targets full expansion,
                // while a dragAmount of exactly zero skips both branches and keeps the earlier
                // target.
                if (newHeight >= halfScreenSize) {
                    target.value = ExpandedType.EXPANDED
                } else {
                    target.value = ExpandedType.HALF_EXPANDED
                }
            } else if (dragAmount > 0f) {
                // Downward drags step down a level: at or above the threshold to half-expanded,
                // below it to collapsed.
                if (newHeight >= halfScreenSize) {
                    target.value = ExpandedType.HALF_EXPANDED
                } else {
                    target.value = ExpandedType.COLLAPSED
                }
            }
            coroutineScope.launch { sheetHeight.snapTo(newHeight) }
        },
    )
}
