/*
 * Shows caller-supplied composable content as a modal bottom sheet laid over the host activity's
 * root content view, from either an Activity or a Fragment. Both entry points find
 * android.R.id.content and pass it to addContentToView. That function attaches a new themed
 * ComposeView running BottomSheetWrapper. The wrapper expands the sheet once it appears and hands
 * the caller the sheet state plus a hide callback. It removes its own ComposeView when the sheet
 * is dismissed.
 */
package com.elterel.unitedrentals.util.compose

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetDefaults
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.elterel.unitedrentals.util.ui.theme.UrAppTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun Activity.showAsBottomSheet(
    content: @Composable (SheetState, () -> Unit) -> Unit,
) {
    val viewGroup = findViewById<View>(android.R.id.content) as ViewGroup
    addContentToView(viewGroup, content)
}

fun Fragment.showAsBottomSheet(
    content: @Composable (SheetState, () -> Unit) -> Unit,
) {
    // requireActivity throws if the fragment is not attached, so call this only while attached.
    val viewGroup = requireActivity().findViewById<View>(android.R.id.content) as ViewGroup
    addContentToView(viewGroup, content)
}

private fun addContentToView(
    viewGroup: ViewGroup,
    content: @Composable (SheetState, () -> Unit) -> Unit,
) {
    // A new ComposeView is added on every call and later removes itself, so callers never hold a
    // reference to it.
    val composeView = ComposeView(viewGroup.context).apply {
        setContent {
            UrAppTheme {
                BottomSheetWrapper(viewGroup, this@apply, content)
            }
        }
    }
    viewGroup.addView(composeView)
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun BottomSheetWrapper(
    viewGroup: ViewGroup,
    composeView: ComposeView,
    content: @Composable (SheetState, () -> Unit) -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    val modalBottomSheetState = rememberModalBottomSheetState()

    var isSheetOpened by remember { mutableStateOf(false) }

    // Dismiss requests such as a tap outside remove the overlay at once, without waiting for the
    // Hidden state.
    ModalBottomSheet(
        onDismissRequest = { viewGroup.removeView(composeView) },
        sheetState = modalBottomSheetState,
        shape = BottomSheetDefaults.HiddenShape,
        dragHandle = null,
        properties = ModalBottomSheetDefaults.properties(
            isFocusable = false
        ),
        content = {
            content(modalBottomSheetState) {
                // The hide callback only animates the sheet down. The Hidden branch of the effect
                // below then removes the view.
                animateHideBottomSheet(coroutineScope, modalBottomSheetState)
            }
        }
    )

    // Keyed on currentValue, so this reruns each time the sheet settles. On the first run it is
    // Hidden with the flag false, so it expands. A later Hidden means the sheet was closed, so the
    // view is removed.
    LaunchedEffect(key1 = modalBottomSheetState.currentValue) {
        when (modalBottomSheetState.currentValue) {
            SheetValue.Hidden -> {
                // Hidden after having been opened means the sheet was dismissed
                if(isSheetOpened){
                    viewGroup.removeView(composeView)
                } else {
                    isSheetOpened = true
                    modalBottomSheetState.expand()
                }
            }

            else -> {
                if (isSheetOpened.not()) {
                    isSheetOpened = true
                    modalBottomSheetState.expand()
                }
            }
        }
    }

    // Reruns when hasExpandedState changes, so the sheet is pushed to full height once the content
    // has an expanded anchor.
    LaunchedEffect(key1 = modalBottomSheetState.hasExpandedState) {
        modalBottomSheetState.expand()
    }
}

@OptIn(ExperimentalMaterial3Api::class)
private fun animateHideBottomSheet(
    coroutineScope: CoroutineScope,
    modalBottomSheetState: SheetState,
) {
    // hide is a suspend call. The scope comes from rememberCoroutineScope and is tied to the
    // wrapper's composition.
    coroutineScope.launch {
        modalBottomSheetState.hide()
    }
}
