/*
 * Animates a LazyListState so the item at the given index lines up at a fixed offset from the
 * list's current scroll position, after an optional jump first.
 */
package com.elterel.unitedrentals.ui.component

import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.LazyListState
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay

suspend fun scrollToSelectedItem(
    pair: Pair<Int, Boolean>,
    listState: LazyListState,
    itemWidthPx: Float,
    scrollOffset: Int,
    paddingPx: Float
) {
    val (index, shouldScroll) = pair

    if (shouldScroll) {
        // When asked to scroll, the list first jumps to item 3 if index is 0, otherwise to item 0,
        // and waits 300 ms.
        val targetIndex = if (index == 0) 3 else 0

        listState.scrollToItem(targetIndex, 0)

        delay(300.milliseconds)
    }

    val listIndex = listState.firstVisibleItemIndex
    val listOffset = listState.firstVisibleItemScrollOffset
    val listItemPosition = listIndex * itemWidthPx + listOffset
    // For example, index 2, width 100, scrollOffset 0, padding 16, first visible item 1 at offset
    // 30: 200 - 130 + 16 = 86 px.
    val selectedItemPosition = (index * itemWidthPx + scrollOffset) - listItemPosition + paddingPx

    listState.animateScrollBy(
        value = selectedItemPosition,
        animationSpec = tween(durationMillis = 400)
    )
}
