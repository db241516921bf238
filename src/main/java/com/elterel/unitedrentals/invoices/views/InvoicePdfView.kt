/*
 * Shows invoice PDF pages as bitmaps in one zoomable, pannable column, plus a top bar with a close
 * button and an optional share action. PdfViewContent shows a progress bar while the page list
 * state is null and ListWithImages once it holds bitmaps. ListWithImages keeps scale and offsets
 * in remembered float states. A transform-gesture handler writes those states, and a graphics
 * layer applies them to the whole list, so every page zooms and moves together.
 */
package com.elterel.unitedrentals.invoices.views

import android.graphics.Bitmap
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.customviews.compose.CustomProgressBar
import com.elterel.unitedrentals.customviews.compose.TopBarShareIcon
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.util.MultipleClickHelper
import com.elterel.unitedrentals.util.get

@Composable
fun PdfViewTopAppBar(
    title: String,
    onBackClick: () -> Unit,
    onShareClick: () -> Unit,
    hasPermissionToViewPdf: Boolean
) {
    // remember keeps the same helper instance across recompositions instead of fetching a new one
    // each time.
    val multipleClickHelper = remember { MultipleClickHelper.get() }
    UrTopAppBar(
        title = title,
        navigationIcon = Icons.Default.Close,
        onNavigationClick = onBackClick,
        actions = {
            if (hasPermissionToViewPdf) {
                // The share icon appears only when hasPermissionToViewPdf is true. Its handler is
                // rebuilt only when the helper or onShareClick changes, and every tap goes through
                // preventMultipleClicks.
                TopBarShareIcon(
                    onShare = remember(multipleClickHelper, onShareClick) {
                        { multipleClickHelper.preventMultipleClicks(onShareClick) }
                    }
                )
            }
        }
    )
}

@Composable
fun PdfViewContent(pdfData: State<List<Bitmap>?>) {
    // Null means the pages are not ready yet. An empty list still takes the list branch and shows
    // no pages rather than the progress bar.
    if (pdfData.value != null) {
        ListWithImages(pdfData)
    } else {
        CustomProgressBar()
    }
}

@Composable
fun ListWithImages(pdfData: State<List<Bitmap>?>) {
    val scale = remember { mutableFloatStateOf(1f) }
    val offsetX = remember { mutableFloatStateOf(0f) }
    val offsetY = remember { mutableFloatStateOf(0f) }
    val nextPageOffset = 100.dp
    val minScale = 1f
    val maxScale = 3f
    BoxWithConstraints() {
        // The container's max height in pixels is turned into dp and reduced by nextPageOffset, so
        // a page is shorter than the screen. For example, an 800dp container gives 700dp pages.
        val pageHeight = with(LocalDensity.current) { constraints.maxHeight.toDp() } - nextPageOffset
        LazyColumn(
            modifier = Modifier
                .graphicsLayer(
                    scaleX = scale.floatValue,
                    scaleY = scale.floatValue,
                    translationX = offsetX.floatValue,
                    translationY = offsetY.floatValue
                )
                .pointerInput(Unit) {
                    // With panZoomLock false, one gesture can pan and zoom at the same time.
                    detectTransformGestures(
                        panZoomLock = false
                    ) { _, pan, zoom, _ ->
                        scale.floatValue = (scale.floatValue * zoom).coerceIn(minScale, maxScale)
                        // Panning is only applied while zoomed in; otherwise the offset resets
                        if (scale.floatValue > 1.0f) {
                            // The drag is multiplied by the current scale, so a 10px drag at scale
                            // 2 moves the list 20px.
                            offsetX.floatValue += pan.x * scale.floatValue
                            offsetY.floatValue += pan.y * scale.floatValue
                        } else {
                            offsetX.floatValue = 0f
                            offsetY.floatValue = 0f
                        }
                    }
                }) {
            // A null value here falls back to an empty list.
            itemsIndexed(pdfData.value ?: emptyList()) { _, bitmap ->
                Image(
                    bitmap = bitmap.asImageBitmap(),
                    contentDescription = "",
                    modifier = Modifier
                        .height(pageHeight)
                        .fillMaxWidth()
                )
            }
        }
    }
}
