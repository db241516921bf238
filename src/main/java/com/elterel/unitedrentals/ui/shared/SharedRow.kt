/*
 * Renders a RowViewData as a Compose Row whose modifiers, spacing, alignment and children all come
 * from the view data. SharedRow wraps the content in an animated fade-and-expand when
 * animatedVisibility is set, and toggles it only through emissions from
 * SharedVisibilityStateManager.visibilityChangeFlow that carry this row's id. RowContent builds
 * one modifier chain, picks a scroll state from LocalScrollStates (by row id, then the "" key) or
 * a local one, and renders each child item with its optional weight.
 */
package com.elterel.unitedrentals.ui.shared

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.elterel.unitedrentals.customviews.compose.copyshare.CopyShareData
import com.elterel.unitedrentals.customviews.compose.copyshare.withCopyShareMenu
import com.elterel.unitedrentals.ui.shared.property.toRoundedCorners
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.HorizontalArrangement
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.VerticalAlignment
import com.elterel.unitedrentals.util.ui.theme.toColor

/**
 * Composition local for hoisting scroll states.
 * Map of row IDs to their scroll states; the "" key is used as a fallback.
 * Empty map by default (no hoisting).
 */
val LocalScrollStates = compositionLocalOf { emptyMap<String, ScrollState>() }

@Composable
internal fun RowViewData.SharedRow(
    modifier: Modifier,
    onClick: (String) -> Unit,
) {
    val componentId = id
    // Handle animated visibility
    if (animatedVisibility != null) {
        // The initial value is read once; because remember has no key, later changes to
        // animatedVisibility do not reset it, and only flow emissions flip it afterwards.
        var isVisible by
            remember { mutableStateOf(animatedVisibility!!) }
        // Listen for visibility changes using the row id as key
        LaunchedEffect(componentId) {
            // The collection runs for as long as the effect lives and restarts if componentId
            // changes; emissions for other row ids are ignored.
            SharedVisibilityStateManager.visibilityChangeFlow.collect { pair ->
                if (pair?.first == componentId) isVisible = pair.second
            }
        }
        AnimatedVisibility(
            visible = isVisible,
            enter = fadeIn() + expandVertically(),
            exit = fadeOut() + shrinkVertically(),
        ) {
            RowContent(modifier, onClick)
        }
    } else {
        RowContent(modifier, onClick)
    }
}

@Composable
private fun RowViewData.RowContent(
    modifier: Modifier,
    onClick: (String) -> Unit,
) {
    // The same long-press flag is handed to both the copy-share menu and onClickShared, so the two
    // share one state object.
    val state = remember { mutableStateOf(false) }
    val copyShareData =
        copyShareText?.let { text ->
            CopyShareData(
                text = text,
                longPressedState = state,
            )
        }
    // A scroll state is created when either flag is set, but the horizontalScroll modifier below
    // is attached only when horizontallyScroll is true.
    val scrollable =
        horizontallyScroll || alwaysScrollToStart
    val localScrollState = if (scrollable) rememberScrollState() else null
    
    // Use a hoisted scroll state if provided, otherwise the local state
    val scrollState = if (!scrollable) {
        null
    } else {
        // Try hoisted state by row ID first, then the shared fallback
        val rowId = id
        // Lookup order example: with hoisted states {"a": s1, "": s0}, row "a" gets s1, row "b"
        // gets s0, and with the default empty map the local state is used.
        LocalScrollStates.current[rowId]
            ?: LocalScrollStates.current[""]
            ?: localScrollState
    }
    
    // Scroll back to the start whenever the list of items changes
    if (alwaysScrollToStart && scrollState != null) {
        val itemIds = items.map { it.id }
        // Keyed on the id list, so the animation back to 0 reruns only when the ids or their order
        // change, not on every recomposition.
        LaunchedEffect(itemIds) {
            scrollState.animateScrollTo(0)
        }
    }
    
    // The SPACE_ variants ignore spacing entirely; null falls back to spacedBy with its default
    // start alignment.
    val arrangement = when (horizontalArrangement) {
        null -> Arrangement.spacedBy(spacing.dp)
        HorizontalArrangement.START -> Arrangement.spacedBy(spacing.dp, Alignment.Start)
        HorizontalArrangement.END -> Arrangement.spacedBy(spacing.dp, Alignment.End)
        HorizontalArrangement.CENTER -> Arrangement.spacedBy(spacing.dp, Alignment.CenterHorizontally)
        HorizontalArrangement.SPACE_BETWEEN -> Arrangement.SpaceBetween
        HorizontalArrangement.SPACE_AROUND -> Arrangement.SpaceAround
        HorizontalArrangement.SPACE_EVENLY -> Arrangement.SpaceEvenly
    }
    // Order matters: clip comes before background so the color follows the rounded corners, and
    // the paddings come after it so they sit inside the colored area. The three padding calls add
    // up, e.g. paddingStart 4, paddingHorizontal 8 and padding 2 give 14dp on the start side.
    // Scrolling is applied after the padding, so the padding stays fixed while the content
    // scrolls.
    val rowModifier =
        modifier
            .withCopyShareMenu(copyShareData)
            .alpha(alpha)
            .then(if (fillMaxWidth) Modifier.fillMaxWidth() else Modifier)
            .then(
                if (roundedCorners != null) {
                    Modifier.clip(roundedCorners.toRoundedCorners())
                } else {
                    Modifier
                }
            ).then(
                if (backgroundColor != null) {
                    Modifier.background(backgroundColor.toColor())
                } else {
                    Modifier
                }
            ).padding(
                start = paddingStart.dp,
                end = paddingEnd.dp,
                top = paddingTop.dp,
                bottom = paddingBottom.dp
            ).padding(
                horizontal = paddingHorizontal.dp,
                vertical = paddingVertical.dp
            ).padding(padding.dp)
            .then(
                // Add horizontal scroll if needed
                if (horizontallyScroll && scrollState != null) {
                    Modifier.horizontalScroll(scrollState)
                } else {
                    Modifier
                }
            ).onClickShared(
                url = url,
                longPressedState = state,
                onClick = onClick,
            )
    Row(
        modifier = rowModifier,
        horizontalArrangement = arrangement,
        verticalAlignment =
            when (verticalAlignment) {
                // Any value other than CENTER or BOTTOM falls through to Alignment.Top.
                VerticalAlignment.CENTER -> Alignment.CenterVertically
                VerticalAlignment.BOTTOM -> Alignment.Bottom
                else -> Alignment.Top
            },
    ) {
        items.forEach { childData ->
            // Apply the item's weight if one is set
            val weightModifier = childData.weight?.let { Modifier.weight(it) } ?: Modifier
            childData(
                modifier = Modifier.then(weightModifier),
                onClick = onClick,
            )
        }
    }
}
