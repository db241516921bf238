/*
 * Adds a long-press copy and share context menu to an element when data is given, and returns the
 * modifier unchanged when the data is null. The modifier composes the menu, tracks the element's
 * layout coordinates and installs a gesture detector. On a long press it flags the data as
 * long-pressed, places the menu at the touch point in window space, shows the menu and logs an
 * analytics event.
 */
package com.elterel.unitedrentals.customviews.compose.copyshare

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned

import com.elterel.unitedrentals.customviews.compose.dropdown.CopyShareContextMenu
import com.elterel.unitedrentals.urshared.analytics.Analytics

import org.koin.compose.koinInject

fun Modifier.withCopyShareMenu(copyShareData: CopyShareData?): Modifier = composed {
    copyShareData?.let {
        val analytics = koinInject<Analytics>()
        val menuState = rememberLongPressMenuState()
        // Updated on every global positioning pass, so the long-press handler can map the touch
        // point into window space.
        val wrapperCoordinatesState = remember { mutableStateOf<LayoutCoordinates?>(null) }

        RenderCopyShareMenu(data = copyShareData, menuState = menuState, analytics = analytics)

        this
            .onGloballyPositioned { coordinates: LayoutCoordinates ->
                wrapperCoordinatesState.value = coordinates
            }
            .observeLongPress { localTouchPosition ->
                copyShareData.longPressedState?.value = true
                // The touch point is local to this element. A touch at (10, 5) on an element whose
                // top-left corner sits at (100, 200) opens the menu at (110, 205). When the
                // element is detached or not yet placed, the raw local point is used.
                val coordinates = wrapperCoordinatesState.value
                menuState.menuPosition.value =
                    if (coordinates != null && coordinates.isAttached) {
                        coordinates.localToWindow(localTouchPosition)
                    } else {
                        localTouchPosition
                    }
                menuState.showMenu.value = true
                analytics.copyShare.elementLongPress()
            }
    } ?: run {
        this
    }
}

/**
 * Reports the down position once a pointer stays within touch slop for the system long-press
 * timeout, then swallows the rest of that gesture.
 */
private fun Modifier.observeLongPress(onLongPress: (Offset) -> Unit): Modifier =
    this.pointerInput(Unit) {
        val touchSlop = viewConfiguration.touchSlop
        val timeout = viewConfiguration.longPressTimeoutMillis
        awaitEachGesture {
            val firstDown = awaitFirstDown()
            val downPosition = firstDown.position

            // isHeldStill only ever returns false, so a null result means the press outlasted the
            // timeout and counts as a long press.
            val receivedLongPress = withTimeoutOrNull(timeout) {
                isHeldStill(downPosition, touchSlop)
            } ?: true

            if (receivedLongPress) {
                onLongPress(firstDown.position)
                // Consumes each event until any pointer lifts, so other handlers see the rest of
                // the gesture as already consumed.
                do {
                    val event = awaitPointerEvent()
                    event.changes.forEach { it.consume() }
                } while (event.changes.all { !it.previousPressed || it.pressed })
            }
        }
    }


/**
 * Returns false as soon as any pointer lifts or drifts beyond touchSlop from the down point. It
 * never returns true, so only the caller's timeout ends a still press.
 */
private suspend fun AwaitPointerEventScope.isHeldStill(
    downPosition: Offset,
    touchSlop: Float
): Boolean {
    while (true) {
        val event: PointerEvent = awaitPointerEvent()
        val anyUpEvent = event.changes.any { it.previousPressed && !it.pressed }
        if (anyUpEvent) {
            return false // Released earlier than long-press timeout
        }

        if (event.changes.any { (it.position - downPosition).getDistance() > touchSlop }) {
            return false // moved too far to be considered the same position
        }
    }
}

@Composable
private fun rememberLongPressMenuState(): LongPressMenuState = remember {
    LongPressMenuState(
        menuPosition = mutableStateOf(Offset.Zero),
        showMenu = mutableStateOf(false),
    )
}

@Composable
private fun RenderCopyShareMenu(
    data: CopyShareData,
    menuState: LongPressMenuState,
    analytics: Analytics
) {
    CopyShareContextMenu(
        value = data.text,
        menuPosition = menuState.menuPosition,
        showMenu = menuState.showMenu,
        additionalOptionTitle = data.additionalOptionTitle,
        additionalOptionAction = data.additionalOptionAction,
        analytics = analytics
    )
}
