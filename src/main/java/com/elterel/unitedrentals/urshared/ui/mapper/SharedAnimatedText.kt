/*
 * Shows the strings of an AnimatedTextViewData one at a time, moving to the next on a timer and
 * cross-fading between them. An index state is keyed on id and items. A coroutine effect advances
 * that index, and AnimatedContent reads it to build a TextViewData for the current string, which
 * SharedText renders. A helper maps the shared overflow enum to Compose's TextOverflow.
 */
package com.elterel.unitedrentals.urshared.ui.mapper

import androidx.compose.animation.AnimatedContent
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
import androidx.compose.ui.text.style.TextOverflow
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedTextOverflow
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.AnimatedTextViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextViewData
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.milliseconds

@Composable
fun AnimatedTextViewData.SharedAnimatedText(
    modifier: Modifier = Modifier
) {
    // With no items nothing is drawn, which also keeps items[activeIndex] below from indexing an
    // empty list.
    if (items.isEmpty()) return

    // The state is recreated at 0 when id or items change, so a shorter new list never starts at
    // an index past its end.
    val index = remember(id, items) { mutableIntStateOf(0) }

    // Cycles through the items; stops on the last one unless repeat is set
    LaunchedEffect(id, items, intervalMillis, repeat) {
        // The effect also restarts when only intervalMillis or repeat changes, and this line sends
        // the display back to the first item then.
        index.intValue = 0

        // A single item needs no timer, so the effect ends and that item stays shown.
        if (items.size == 1) {
            return@LaunchedEffect
        }

        while (true) {
            // A negative interval is clamped, so -200 waits 0 ms.
            delay(intervalMillis.coerceAtLeast(0L).milliseconds)

            // With three items the index goes 0, 1, 2, then back to 0 if repeat is set; otherwise
            // the effect ends and item 2 stays shown.
            index.intValue = when {
                index.intValue < items.lastIndex -> index.intValue + 1
                repeat -> 0
                else -> return@LaunchedEffect
            }
        }
    }

    // Each index change fades the new text in while the old one fades out, both over the same
    // duration; a negative duration is clamped to 0, which switches instantly.
    AnimatedContent(
        targetState = index.intValue,
        modifier = modifier,
        label = "${id}_animated_text",
        transitionSpec = {
            fadeIn(animationSpec = tween(animationDurationMillis.coerceAtLeast(0)))
                .togetherWith(
                    fadeOut(animationSpec = tween(animationDurationMillis.coerceAtLeast(0)))
                )
        },
        contentAlignment = Alignment.Center
    ) { activeIndex ->
        TextViewData(
            id = "${id}_active_$activeIndex",
            text = items[activeIndex],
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
            overflow = overflow
        ).SharedText(
            overflow = overflow.toOverflow()
        )
    }
}

/**
 * Each shared overflow value maps to the Compose value of the same name.
 */
fun SharedTextOverflow.toOverflow(): TextOverflow {
    return when (this) {
        SharedTextOverflow.Clip -> TextOverflow.Clip
        SharedTextOverflow.Ellipsis -> TextOverflow.Ellipsis
        SharedTextOverflow.MiddleEllipsis -> TextOverflow.MiddleEllipsis
        SharedTextOverflow.Visible -> TextOverflow.Visible
        SharedTextOverflow.StartEllipsis -> TextOverflow.StartEllipsis
    }
}
