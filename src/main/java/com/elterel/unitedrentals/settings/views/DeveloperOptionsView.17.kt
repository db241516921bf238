package com.elterel.unitedrentals.settings.views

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
import com.elterel.unitedrentals.data.token.JwtDecoder
import com.elterel.unitedrentals.settings.viewdata.ContextMenuData
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import kotlinx.coroutines.delay

@Composable
fun KeyValueRowWithRedaction(
    labelResId: Int,
    fullValue: String,
    contextMenuData: ContextMenuData
) {
    // Only the redacted form is displayed. Copy and share still receive fullValue.
    val redactedValue = JwtDecoder.redactToken(fullValue)

    val showContextMenu = remember { mutableStateOf(false) }
    val contextMenuPosition = remember { mutableStateOf(Offset.Zero) }
    val height = remember { mutableIntStateOf(0) }
    val isCopied = remember { mutableStateOf(false) }

    // Keyed on both inputs so the copy callback always uses the current value and handler, not
    // stale ones.
    val onCopyDataToClipboard = remember(fullValue, contextMenuData) {
        {
            contextMenuData.onCopy.invoke(fullValue)
        }
    }
    // Whenever isCopied turns true, it is reset after 2000 ms. The reset changes the key, which
    // restarts this effect, and the restarted effect then does nothing.
    LaunchedEffect(isCopied.value) {
        if (isCopied.value) {
            delay(2000)
            isCopied.value = false
        }
    }
    Box(
        modifier = Modifier
            .pointerInput(Unit) {
                // A long press opens the menu with its offset raised by the row's height, so the
                // menu sits relative to the row's top. Until the first layout, height is 0 and no
                // shift applies.
                detectTapGestures(
                    onLongPress = { offset ->
                        contextMenuPosition.value = Offset(offset.x, offset.y - height.intValue)
                        showContextMenu.value = true
                    }
                )
            }.onGloballyPositioned {
                height.intValue = it.size.height
            },
        contentAlignment = Alignment.TopStart
    ) {
        ListItem(
            headlineContent = {
                UrText(
                    text = stringResource(labelResId),
                    style = themeTypo.bodyLarge
                )
            },
            supportingContent = {
                UrText(
                    text = redactedValue,
                    color = themeColor.outline,
                    style = themeTypo.bodyMedium
                )
            },
            trailingContent = {
                CopyBox(
                    isCopied,
                    onCopyDataToClipboard
                )
            },
            colors = ListItemDefaults.colors(containerColor = themeColor.surfaceContainer)
        )
        CopyShareContextMenu(
            content = fullValue,
            offset = contextMenuPosition,
            showDropdown = showContextMenu
        )
    }
}
