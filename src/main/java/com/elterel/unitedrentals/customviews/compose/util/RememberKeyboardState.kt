/*
 * Tracks the soft keyboard by comparing the root view's height with the bottom of the visible
 * window frame on every global layout pass. Each function registers its listener in a
 * DisposableEffect keyed on the view and removes it when the view changes or leaves composition.
 */
package com.elterel.unitedrentals.customviews.compose.util

import android.graphics.Rect
import android.view.ViewTreeObserver
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun rememberKeyboardState(): State<Boolean> {
    // rememberSaveable keeps the last value across recreation, whereas rememberKeyboardHeight
    // restarts at 0.dp until the next layout pass.
    val keyboardState = rememberSaveable { mutableStateOf(false) }
    val view = LocalView.current
    DisposableEffect(view) {
        val onGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val rect = Rect()
            view.getWindowVisibleDisplayFrame(rect)
            val screenHeight = view.rootView.height
            // For example, a 2000 px root with the frame ending at 1200 px gives 800 px, above the
            // 300 px threshold, so the keyboard reads as open.
            val keypadHeight = screenHeight - rect.bottom
            // The keyboard counts as open once it covers more than 15% of the screen
            keyboardState.value = keypadHeight > screenHeight * 0.15
        }
        view.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
        onDispose {
            view.viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener)
        }
    }
    return keyboardState

}

@Composable
fun rememberKeyboardHeight(subtractDp: Dp = 0.dp): State<Dp> {
    val density = LocalDensity.current
    val appView = LocalView.current
    val keyboardHeight = remember { mutableStateOf(0.dp) }
    DisposableEffect(appView) {
        val onGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val rect = Rect()
            appView.getWindowVisibleDisplayFrame(rect)
            val screenHeight = appView.rootView.height
            val keypadHeight: Int = screenHeight - rect.bottom
            // At density 2.0 an 800 px gap becomes 400.dp before subtractDp is taken off; gaps at
            // or below the threshold give 0.dp without any subtraction.
            keyboardHeight.value = if (keypadHeight > screenHeight * 0.15) with(density) {
                keypadHeight.toDp() - subtractDp
            } else 0.dp
        }
        appView.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
        onDispose {
            appView.viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener)
        }
    }
    return keyboardHeight
}
