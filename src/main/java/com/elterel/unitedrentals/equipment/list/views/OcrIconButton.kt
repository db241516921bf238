/*
 * Shows a barcode-scanner icon button that can carry a popup tip, plus a separate full-size tap
 * layer that dismisses that popup. Both functions read the same caller-owned isPopupVisible state
 * and call the same dismiss callback, so the caller must set that state to false in
 * onOcrPopupDismiss for the popup and the layer to go away. The popup does not react to outside
 * taps itself, so OcrPopupBoxForTap has to be composed alongside it to catch them.
 */
package com.elterel.unitedrentals.equipment.list.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrIcon
import com.elterel.unitedrentals.customviews.compose.UrIconButton
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor

@Composable
fun OcrIconButton(
    isPopupVisible: State<Boolean>,
    isEnabled: Boolean,
    onOcrPopupDismiss: () -> Unit,
    onClick: () -> Unit,
) {
    val defaultOffset = Offset.Zero
    val popupOffset = remember { mutableStateOf(defaultOffset) }

    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        UrIconButton(
            onClick = onClick,
            enabled = isEnabled
        ) {
            UrIcon(
                painter = painterResource(R.drawable.barcode_scanner),
                contentDescription = "",
                tint = themeColor.primary,
                enabled = isEnabled
            )
        }

        // Render the popup if it's visible
        if (isPopupVisible.value) {
            // The offset is in pixels relative to this Box's top-left corner; with popupOffset at
            // zero, the popup opens at x 0, y 80. Turning off click-outside dismissal leaves
            // outside taps to OcrPopupBoxForTap, while onDismissRequest still receives back
            // presses.
            Popup(
                offset =  IntOffset(
                    x = popupOffset.value.x.toInt(),
                    y = popupOffset.value.y.toInt() + 80
                ),
                onDismissRequest = { onOcrPopupDismiss() },
                properties = PopupProperties(dismissOnClickOutside = false)
            ) {
                // A tap on the card itself also calls dismiss, so a tap inside the popup or
                // outside it closes it.
                Surface(
                    modifier = Modifier
                        .clickable(onClick = { onOcrPopupDismiss() })
                        .width(270.dp)
                        .padding(spacing.default),
                    shape = RoundedCornerShape(12.dp),
                    shadowElevation = 8.dp,
                    content = ComposableSingletonsOcrIconButtonKt.tip,
                )
            }
        }
    }
}

@Composable
fun OcrPopupBoxForTap(isPopupVisible: State<Boolean>, onOcrPopupDismiss: () -> Unit) {
    if (isPopupVisible.value) {
        // Keyed on the callback, so recompositions reuse one handler unless a different dismiss
        // lambda is passed.
        val handler = remember(onOcrPopupDismiss) {
            PointerInputEventHandler {
                detectTapGestures(onTap = {
                    onOcrPopupDismiss.invoke()
                })
            }
        }
        // Fills its parent only while the popup is visible, so any tap on it calls dismiss. When
        // the popup is hidden, this Box is not composed and taps reach the content below.
        Box(
            Modifier
                .fillMaxSize()
                .pointerInput(Unit, handler)
        )
    }
}
