/*
 * Helpers for Bundle and Intent extras, Dp clamping, Compose touch and scroll modifiers, and
 * colour blending. The parcelable readers use the typed API on Android 13 and later and a cast on
 * older versions. getAvailablePadding relies on valueInRange to clamp its result. Each modifier
 * only reacts to events and leaves them unconsumed, so the wrapped content still receives every
 * touch and scroll.
 */
package com.elterel.unitedrentals.util.extensions

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.MotionEvent
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.unit.Dp
import com.elterel.unitedrentals.errormapper.ReportableErrorMessage
import com.elterel.unitedrentals.login.ReportableErrorData
import kotlinx.coroutines.flow.MutableStateFlow

internal fun Bundle.put(key: String, value: Any) {
    // Only Int, Long, Boolean, String and Parcelable values are stored; a value of any other type
    // leaves the bundle unchanged.
    when (value) {
        is Int -> putInt(key, value)
        is Long -> putLong(key, value)
        is Boolean -> putBoolean(key, value)
        is String -> putString(key, value)
        is Parcelable -> putParcelable(key, value)
    }
}

fun Intent.putProductionAlertDialogKey(value: Boolean): Intent {
    return this.putExtra("show_production_alert_key", value)
}

fun ReportableErrorMessage.toReportableErrorData() =
    ReportableErrorData(message, reportAvailable, isUnauthorized)

inline fun <reified T : Parcelable> Intent.parcelable(key: String): T? = when {
    // From Android 13 the class-checked getter is used; older versions use the untyped getter, and
    // a value of another type becomes null through the safe cast.
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> getParcelableExtra(key, T::class.java)
    else -> @Suppress("DEPRECATION") getParcelableExtra(key) as? T
}

inline fun <reified T : Parcelable> Bundle.parcelable(key: String): T? = when {
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> getParcelable(key, T::class.java)
    else -> @Suppress("DEPRECATION") getParcelable(key) as? T
}

/**
 * Returns the receiver cast to T, or null when it is null or of another type.
 */
inline fun <reified T : Any> Any?.takeIfInstance(): T? = this.takeIf { it is T } as? T

fun Dp.valueInRange(min: Dp, max: Dp): Dp = when {
    // Clamps to the range, e.g. 3.dp with min 4.dp and max 8.dp gives 4.dp.
    this < min -> min
    this > max -> max
    else -> this
}

/** min(max(rangeMin, desirableValue - (necessaryMin - this)), rangeMax) */
fun Dp.getAvailablePadding(
    desirableValue: Dp,
    necessaryMin: Dp,
    rangeMin: Dp,
    rangeMax: Dp,
): Dp = (desirableValue - (necessaryMin - this))
    .valueInRange(rangeMin, rangeMax)

fun Modifier.closeSnackBarOnTap(snackbarHostState: SnackbarHostState): Modifier {
    return this.pointerInteropFilter {
        // A press dismisses the snackbar only if one is showing when it starts.
        if (it.action == MotionEvent.ACTION_DOWN && snackbarHostState.currentSnackbarData != null) {
            snackbarHostState.currentSnackbarData?.dismiss()
        }
        // Returning false leaves the event unconsumed, so the underlying content still handles the
        // tap.
        false
    }
}

fun Modifier.clearFocusOnTap(shouldKeepFocus: MutableStateFlow<Boolean>): Modifier {
    return this.pointerInteropFilter {
        // Runs on every motion event, not only the first press, and sets the shared flag to false
        // each time.
        shouldKeepFocus.value = false
        false
    }
}

fun Modifier.clearFocusOnTap(
    focusManager: FocusManager,
): Modifier {
    return this.pointerInteropFilter {
        focusManager.clearFocus()
        false
    }
}


fun Modifier.clearFocusOnScroll(
    focusManager: FocusManager,
    currentlyIsFocused: MutableState<Boolean>,
): Modifier {
    // onPostScroll runs after the child has scrolled; focus is cleared only when the caller's
    // state says a field is focused.
    return this.nestedScroll(object : NestedScrollConnection {
        override fun onPostScroll(
            consumed: Offset,
            available: Offset,
            source: NestedScrollSource,
        ): Offset {
            if (currentlyIsFocused.value) {
                focusManager.clearFocus()
            }
            // The default implementation consumes none of the remaining scroll.
            return super.onPostScroll(consumed, available, source)
        }
    })
}

fun Modifier.clearFocusOnScroll(focusManager: FocusManager): Modifier {
    return this.nestedScroll(object : NestedScrollConnection {
        override fun onPostScroll(
            consumed: Offset,
            available: Offset,
            source: NestedScrollSource,
        ): Offset {
            focusManager.clearFocus()
            return super.onPostScroll(consumed, available, source)
        }
    })
}

/**
 * Blend this color with a background color and return the resulting solid color.
 *
 * Note: The resulting color has full alpha, regardless of the alpha values
 * of the original color or the background color.
 */
/** The same blend, called with both colours as arguments. */
@JvmName("blendColorsWithBackgroundFullAlpha")
fun blendWithBackgroundFullAlpha(foreground: Color, background: Color): Color =
    foreground.blendWithBackgroundFullAlpha(background)

fun Color.blendWithBackgroundFullAlpha(backgroundColor: Color): Color {
    // The weight comes from the top byte of the ARGB int, scaled to 0..1; the background takes the
    // remaining weight, so its own alpha is ignored.
    val alphaThisRatio = (this.toArgb() shr 24 and 0xFF) / 255f
    val alphaBackgroundRatio = 1 - alphaThisRatio

    val red = (this.toArgb() shr 16 and 0xFF) * alphaThisRatio +
            (backgroundColor.toArgb() shr 16 and 0xFF) * alphaBackgroundRatio
    val grn = (this.toArgb() shr 8 and 0xFF) * alphaThisRatio +
            (backgroundColor.toArgb() shr 8 and 0xFF) * alphaBackgroundRatio
    val blu = (this.toArgb() and 0xFF) * alphaThisRatio +
            (backgroundColor.toArgb() and 0xFF) * alphaBackgroundRatio

    // Channels are truncated to Int; e.g. white at alpha 128 over black gives roughly 128 per
    // channel, with full alpha.
    return Color(
        red = red.toInt(), green = grn.toInt(), blue = blu.toInt(), alpha = 0xFF
    )
}
