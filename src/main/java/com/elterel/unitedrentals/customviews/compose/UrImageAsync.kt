/*
 * Shows a remote or local image through Coil's AsyncImage with disk and memory caching, an
 * optional fixed pixel size, and a grey logo drawable as the default placeholder and error image.
 * The remembered request goes to AsyncImage, whose loading, success and error callbacks set a
 * shared loading flag before calling the caller's callbacks. A LaunchedEffect watches that flag:
 * it snaps alpha to 0 while loading and fades it to 1 over 500 ms after success or error.
 */
package com.elterel.unitedrentals.customviews.compose

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import coil.Coil
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.elterel.unitedrentals.R

/**
 * Because fallback defaults to error, a null model shows the same logo as a failed load unless the
 * caller passes another painter.
 */
@Composable
fun UrAsyncImage(
    model: Any?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    placeholder: Painter? = painterResource(id = R.drawable.ur_logo_small_grey),
    error: Painter? = painterResource(id = R.drawable.ur_logo_small_grey),
    fallback: Painter? = error,
    onLoading: ((AsyncImagePainter.State.Loading) -> Unit)? = null,
    onSuccess: ((AsyncImagePainter.State.Success) -> Unit)? = null,
    onError: ((AsyncImagePainter.State.Error) -> Unit)? = null,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
    colorFilter: ColorFilter? = null,
    filterQuality: FilterQuality = DrawScope.DefaultFilterQuality,
    crossfade: Boolean = true,
    imageSize: Dp? = null
) {
    val context = LocalContext.current
    val density = LocalDensity.current

    // Rebuilt only when model or imageSize changes, so recompositions reuse the same request and
    // don't restart the load.
    val imageRequest = remember(model, imageSize) {
        ImageRequest.Builder(context)
            .data(model)
            .diskCachePolicy(CachePolicy.ENABLED)
            .memoryCachePolicy(CachePolicy.ENABLED)
            .apply {
                // Converts the Dp size to pixels with the current density and asks Coil for that
                // size on both sides, so 48 dp at density 2.0 gives a 96 by 96 px request.
                imageSize?.let { size(with(density) { it.roundToPx() }) }
            }
            .build()
    }
    // State for fade-in animation
    val alpha = remember { Animatable(0f) }
    // The flag is not keyed on model, so a new model relies on onLoading to set it back to true.
    val isLoading = remember { mutableStateOf(true) }

    // With crossfade off there is no graphics layer, so the image draws fully opaque and the alpha
    // value is unused.
    val finalModifier = if (crossfade) modifier.graphicsLayer { this.alpha = alpha.value } else modifier

    // A change of either key cancels any running animation and starts the effect again with the
    // new values.
    LaunchedEffect(isLoading.value, crossfade) {
        if (crossfade) {
            if (isLoading.value) {
                alpha.snapTo(0f) // Instantly reset alpha to 0 when loading starts
            } else {
                alpha.animateTo(1f, animationSpec = tween(500)) // Fade in image
            }
        }
    }

    AsyncImage(
        model = imageRequest,
        contentDescription = contentDescription,
        imageLoader = Coil.imageLoader(context),
        modifier = finalModifier,
        placeholder = placeholder,
        error = error,
        fallback = fallback,
        onLoading = {
            isLoading.value = true
            onLoading?.invoke(it)
        },
        onSuccess = {
            isLoading.value = false
            onSuccess?.invoke(it)
        },
        onError = {
            isLoading.value = false
            onError?.invoke(it)
        },
        alignment = alignment,
        contentScale = contentScale,
        colorFilter = colorFilter,
        filterQuality = filterQuality
    )
}
