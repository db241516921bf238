/*
 * Shows one string from a list at a time, stepping through the list on a timer and cross-fading
 * between entries. A coroutine keyed on the view data's id, items, interval and repeat flag
 * advances an index held in Compose state. AnimatedContent follows that index and renders each
 * entry through TextViewData and SharedText with the shared styling. Without repeat, the sequence
 * stops on the last item.
 */
package com.elterel.unitedrentals.ui.shared

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.AnimatedTextViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextViewData
import kotlinx.coroutines.delay
import kotlin.time.DurationUnit
import kotlin.time.toDuration

@Composable
public fun AnimatedTextViewData.SharedAnimatedText(
    modifier: Modifier = Modifier,
) {
    // With no items nothing is drawn, so items[index] below never indexes an empty list.
    if (items.isEmpty()) return

    // Keyed on id and items, so a new list starts again at its first entry instead of keeping an
    // old index.
    val activeIndex = remember(id, items) { mutableIntStateOf(0) }

    LaunchedEffect(id, items, intervalMillis, repeat) {
        activeIndex.intValue = 0
        // A single item never changes, so no timer runs. The effect restarts, and resets to index
        // 0, whenever any of its keys change.
        if (items.size == 1) return@LaunchedEffect

        // Negative intervals are clamped to zero, so intervalMillis = -50 gives no wait at all.
        delay(intervalMillis.coerceAtLeast(0).toDuration(DurationUnit.MILLISECONDS))
        activeIndex.intValue = 1
        delay(intervalMillis.coerceAtLeast(0).toDuration(DurationUnit.MILLISECONDS))

        // Advance through the items, wrapping to the first one only when repeat is set.
        while (true) {
            // With three items and no repeat, index 1 becomes 2; at lastIndex 2 the loop breaks
            // and the last item stays shown.
            val nextIndex = when {
                activeIndex.intValue < items.lastIndex -> activeIndex.intValue + 1
                repeat -> 0
                else -> break
            }

            activeIndex.intValue = nextIndex
            delay(intervalMillis.coerceAtLeast(0).toDuration(DurationUnit.MILLISECONDS))
        }
    }

    // Recomputed only when the receiver view data changes, and negative durations are clamped to
    // zero before reaching tween.
    val transitionSpec = remember<AnimatedContentTransitionScope<Int>.() -> ContentTransform>(this) {
        {
            fadeIn(animationSpec = tween(animationDurationMillis.coerceAtLeast(0), 0)) togetherWith
                fadeOut(animationSpec = tween(animationDurationMillis.coerceAtLeast(0), 0))
        }
    }

    // Each index change cross-fades to the new item, whose id combines the base id with its index.
    AnimatedContent(
        targetState = activeIndex.intValue,
        transitionSpec = transitionSpec,
        modifier = modifier,
        contentAlignment = Alignment.Center,
        label = "${id}_animated_text",
    ) { index ->
        TextViewData(
            text = items[index],
            color = color,
            typo = typo,
            fontWeight = fontWeight,
            textAlign = textAlign,
            allCaps = allCaps,
            maxLines = maxLines,
            paddingStart = paddingStart,
            paddingEnd = paddingEnd,
            paddingTop = paddingTop,
            paddingBottom = paddingBottom,
            paddingHorizontal = paddingHorizontal,
            paddingVertical = paddingVertical,
            padding = padding,
            overflow = overflow,
            id = "${id}_active_$index",
        ).SharedText(
            overflow = overflow.toOverflow(),
        )
    }
}
