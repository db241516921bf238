package com.elterel.unitedrentals.ors.views

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collectLatest

private const val AUTH_TIMEOUT_MS = 30_000L

/**
 * Keeps a single [HiddenAuthWebViewHolder] for as long as this composable stays in the
 * composition.
 *
 * How it works:
 *  - The holder is created once with [onPageFinished] and [onError].
 *  - Each non-empty URL from [urlEvent] is passed to load(); collectLatest cancels the
 *      handling of the previous URL when a new one arrives.
 *  - Each [stopEvent] emission calls stop().
 *  - The holder is destroyed when this composable leaves the composition.
 */
@Composable
fun HiddenAuthWebView(
    urlEvent: SharedFlow<String>,
    stopEvent: SharedFlow<Unit>,
    onPageFinished: (String) -> Unit,
    onError: () -> Unit,
) {
    val context = LocalContext.current
    // Unkeyed remember, so the holder keeps the context and callbacks from the first composition;
    // lambdas passed on later recompositions are ignored.
    val holder = remember { HiddenAuthWebViewHolder(context, onPageFinished, onError) }

    // Keyed on Unit, so collection starts once and is not restarted if another flow is passed;
    // leaving the composition cancels it.
    LaunchedEffect(Unit) {
        urlEvent.collectLatest { url ->
            if (url.isNotEmpty()) {
                holder.load(url)
            }
        }
    }

    LaunchedEffect(Unit) {
        stopEvent.collectLatest {
            holder.stop()
        }
    }

    // destroy() runs once, only when leaving the composition.
    DisposableEffect(Unit) {
        onDispose {
            holder.destroy()
        }
    }
}
