/*
 * Shows a progress bar until a non-empty list of bitmaps arrives, then lists them vertically in
 * one lazy column. A single zoom and pan transform covers the whole column rather than each image.
 * The gesture handler writes the remembered scale and offsets, and graphicsLayer reads them on the
 * next frame.
 */
package com.elterel.unitedrentals.ui.component.documents

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.customviews.compose.CustomProgressBar

@Composable
fun PdfImagesView(list: List<Bitmap>?) {
    // A null list and an empty list both show the progress bar instead of the images.
    if (list.isNullOrEmpty()) {
        CustomProgressBar()
    } else {
        ListWithImages(list)
    }
}

@Composable
private fun ListWithImages(list: List<Bitmap>?) {
    // Remembered so the zoom survives recomposition; shared by every image, since the transform is
    // applied to the column itself.
    val scale = remember { mutableFloatStateOf(1f) }
    val offsetX = remember { mutableFloatStateOf(0f) }
    val offsetY = remember { mutableFloatStateOf(0f) }
    val imageScaleK = 100.dp

    BoxWithConstraints {
        // Each image is the box's maximum height minus 100 dp; for example, 1600 px at density 2
        // gives 800 dp, so each image is 700 dp tall.
        val currentItemHeight = with(LocalDensity.current) {
            (constraints.maxHeight).toDp().minus(imageScaleK)
        }
        LazyColumn(
            modifier = Modifier
                .graphicsLayer(
                    scaleX = scale.floatValue,
                    scaleY = scale.floatValue,
                    translationX = offsetX.floatValue,
                    translationY = offsetY.floatValue,
                )
                .pointerInput(Unit) {
                    // The pinch factor multiplies the scale, which is then clamped to 1..3; for
                    // example, 2.5 × 1.5 = 3.75 becomes 3.
                    detectTransformGestures { _, pan, zoom, _ ->
                        scale.floatValue = (scale.floatValue * zoom).coerceIn(1f, 3f)

                        // Panning is only applied while zoomed in; otherwise the offset is reset
                        if (scale.floatValue > 1f) {
                            // The drag is scaled by the current zoom, so at scale 2 a 10 px drag
                            // moves the content 20 px; the offsets have no bounds.
                            offsetX.floatValue += pan.x * scale.floatValue
                            offsetY.floatValue += pan.y * scale.floatValue
                        } else {
                            offsetX.floatValue = 0f
                            offsetY.floatValue = 0f
                        }
                    }
                }
        ) {
            // The caller only passes a non-empty list, so the fallback only satisfies the nullable
            // parameter type.
            itemsIndexed(list ?: emptyList()) { _, item ->
                Image(
                    bitmap = item.asImageBitmap(),
                    contentDescription = "",
                    modifier = Modifier
                        .height(currentItemHeight)
                        .fillMaxWidth(),
                )
            }
        }
    }
}
