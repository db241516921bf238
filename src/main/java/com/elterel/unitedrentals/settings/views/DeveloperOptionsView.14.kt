package com.elterel.unitedrentals.settings.views

import androidx.annotation.StringRes
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.stringResource
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.dropdown.CopyShareContextMenu
import com.elterel.unitedrentals.settings.viewdata.ContextMenuData
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import kotlinx.coroutines.delay

@Composable
fun KeyValueRow(
    @StringRes labelResId: Int,
    secondValue: String,
    contextMenuData: ContextMenuData,
) {
    val showContextMenu = remember { mutableStateOf(false) }
    val contextMenuPosition = remember { mutableStateOf(Offset.Zero) }
    // Stays zero until the first layout pass, so an earlier long press gets no upward shift.
    val textHeight = remember { mutableIntStateOf(0) }

    val isCopied = remember { mutableStateOf(false) }
    // Keyed on both inputs so the lambda never copies a stale value after recomposition with a new
    // row.
    val onCopyClick: () -> Unit = remember(key1 = contextMenuData, key2 = secondValue) {
        { contextMenuData.onCopy.invoke(secondValue) }
    }

    // Keyed on the flag, so the two-second reset starts only when it turns true. Setting it true
    // again while already true does not restart the timer.
    LaunchedEffect(isCopied.value) {
        if (isCopied.value) {
            delay(2000)
            isCopied.value = false
        }
    }

    Box(
        modifier = Modifier
            .pointerInput(Unit) {
                // The key is Unit, so this detector is never restarted. It reads textHeight
                // through state and so still sees the latest measured height.
                detectTapGestures(
                    onLongPress = { offset ->
                        // Shift the menu up by the row height so it opens at the pressed point
                        val newOffset = Offset(offset.x, offset.y - textHeight.intValue)
                        contextMenuPosition.value = newOffset
                        showContextMenu.value = true
                    }
                )
            }
            .onGloballyPositioned { coordinates ->
                textHeight.intValue = coordinates.size.height
            },
        contentAlignment = Alignment.TopStart,
    ) {
        ListItem(
            headlineContent = { UrText(stringResource(labelResId), style = themeTypo.bodyLarge) },
            supportingContent = {
                UrText(secondValue, color = themeColor.outline, style = themeTypo.bodyMedium)
            },
            trailingContent = { CopyBox(isCopied, onCopyClick) },
            colors = ListItemDefaults.colors(containerColor = themeColor.surfaceContainer),
        )
        // The menu shares the position and visibility state set by the long-press handler.
        CopyShareContextMenu(secondValue, contextMenuPosition, showContextMenu)
    }
}
