package com.elterel.unitedrentals.urshared.ui.mapper

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.HorizontalArrangement
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.VerticalAlignment
import com.elterel.unitedrentals.util.ui.theme.toColor

@Composable
fun SharedRow(
    data: RowViewData,
    modifier: Modifier,
    onClick: (String?) -> Unit
) {
    val animatedVisibility = data.animatedVisibility
    if (animatedVisibility != null) {
        // Animated variant: AnimatedVisibility drives enter/exit; the visibility state
        // is kept in sync with the data whenever it changes.
        var isVisible by remember { mutableStateOf(animatedVisibility) }
        // Keyed on the value, so each change from the data is copied into isVisible and
        // AnimatedVisibility plays enter or exit; the remembered initial value means the first
        // composition shows the row as is, without an enter animation.
        LaunchedEffect(animatedVisibility) {
            isVisible = animatedVisibility
        }

        AnimatedVisibility(
            visible = isVisible,
            enter = fadeIn() + expandVertically(),
            exit = fadeOut() + shrinkVertically()
        ) {
            RowContent(data, modifier, onClick)
        }
    } else {
        // Static variant: no AnimatedVisibility.
        RowContent(data, modifier, onClick)
    }
}

@Composable
private fun RowContent(data: RowViewData, modifier: Modifier, onClick: (String?) -> Unit) {

    // Stateful scroll support
    // Only create ScrollState if either scroll feature is enabled
    val scrollState = if (data.horizontallyScroll || data.alwaysScrollToStart) {
        rememberScrollState()
    } else {
        null
    }

    // Programmatically scroll to start on first composition if enabled
    if (data.alwaysScrollToStart && scrollState != null) {
        // Keyed on Unit, so the scroll runs once each time the row enters composition, not when
        // data changes later.
        LaunchedEffect(Unit) {
            scrollState.animateScrollTo(0)
        }
    }

    // Build horizontal arrangement - explicit mapping for all values
    // Use data.spacing for spacing between items
    val horizontalArrangement = when (data.horizontalArrangement) {
        HorizontalArrangement.START -> Arrangement.spacedBy(data.spacing.dp, Alignment.Start)
        HorizontalArrangement.END -> Arrangement.spacedBy(data.spacing.dp, Alignment.End)
        HorizontalArrangement.CENTER -> Arrangement.spacedBy(
            data.spacing.dp,
            Alignment.CenterHorizontally
        )

        // The SPACE_* options ignore data.spacing; gaps come only from the leftover width.
        HorizontalArrangement.SPACE_BETWEEN -> Arrangement.SpaceBetween
        HorizontalArrangement.SPACE_AROUND -> Arrangement.SpaceAround
        HorizontalArrangement.SPACE_EVENLY -> Arrangement.SpaceEvenly
        // With no arrangement set, items are still spaced by data.spacing and packed at the start.
        null -> Arrangement.spacedBy(data.spacing.dp)
    }

    // Compose modifier chain - order matters!
    // 1. fillMaxWidth (layout size)
    // 2. rounded corners (clip)
    // 3. background (draw below clip)
    // 4. padding (inside clip/background)
    // Add height(IntrinsicSize.Min) if useIntrinsicHeight is true
    // Add horizontalScroll if enabled
    val row = modifier
        .then(if (data.fillMaxWidth) Modifier.fillMaxWidth() else Modifier)
        .then(if (data.useIntrinsicHeight) Modifier.height(IntrinsicSize.Min) else Modifier)
        // alpha via Modifier.alpha to apply opacity to the rendered row
        .onClickShared(data.url, onClick = onClick)
        .alpha(data.alpha)
        .then(
            if (data.roundedCorners != null) Modifier.clip(data.roundedCorners.toRoundedCorners())
            else Modifier
        )
        .then(
            if (data.backgroundColor != null) Modifier.background(
                data.backgroundColor.toColor()
            )
            else Modifier
        )
        // Individual padding properties using Modifier.padding
        // Note: edge, horizontal/vertical and uniform paddings add up
        .padding(
            start = data.paddingStart.dp,
            top = data.paddingTop.dp,
            end = data.paddingEnd.dp,
            bottom = data.paddingBottom.dp
        )
        .padding(
            horizontal = data.paddingHorizontal.dp,
            vertical = data.paddingVertical.dp
        )
        .then(Modifier.padding(data.padding.dp))
        // Add horizontal scroll modifier if enabled
        .then(
            if (data.horizontallyScroll && scrollState != null) {
                // Added after all paddings, so the padding stays fixed at the edges while the
                // content scrolls inside it. The paddings add up per edge: paddingStart 4,
                // paddingHorizontal 8 and padding 2 give 14dp at the start.
                Modifier.horizontalScroll(scrollState)
            } else {
                Modifier
            }
        )

    Row(
        modifier = row,
        horizontalArrangement = horizontalArrangement,
        verticalAlignment = when (data.verticalAlignment) {
            // TOP and a null alignment both fall to Top.
            VerticalAlignment.CENTER -> Alignment.CenterVertically
            VerticalAlignment.BOTTOM -> Alignment.Bottom
            else -> Alignment.Top
        }
    ) {
        data.items.forEach { item ->
            // Apply weight modifier if present
            val weightModifier = if (item.weight != null) {
                // Weight is only available in this RowScope; items without a weight take their own
                // measured width.
                Modifier.weight(item.weight!!)
            } else {
                Modifier
            }
            // Each child gets its own modifier, never the row's modifier, so row padding and click
            // handling are not repeated on children.
            item.invoke(
                modifier = Modifier.then(weightModifier),
                onClick = onClick
            )
        }
    }
}
