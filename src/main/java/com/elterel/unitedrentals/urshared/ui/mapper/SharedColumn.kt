/*
 * Renders a ColumnViewData as a Compose column of its child items. SharedColumn decides whether to
 * wrap the content in a fade-and-expand visibility animation. ColumnContent builds one modifier
 * from the data's padding, fill and background fields and picks between a lazy list and a plain
 * Column. Both variants render each child through invoke and pass the same onClick down, so child
 * action ids reach the caller unchanged.
 */
package com.elterel.unitedrentals.urshared.ui.mapper

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ColumnViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SectionViewData
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.toColor

@Composable
fun ColumnViewData.SharedColumn(
    modifier: Modifier,
    onClick: (actionId: String) -> Unit = {}
) {
    // A null animatedVisibility means no animation wrapper, and the content is always shown.
    val animationTarget = animatedVisibility
    if (animationTarget != null) {
        // The state is seeded once with the first target, and the effect keyed on the target
        // updates it on each change, so AnimatedVisibility animates from the old value to the new
        // one.
        val isVisible = remember { mutableStateOf(animationTarget) }
        LaunchedEffect(animationTarget) {
            isVisible.value = animationTarget
        }
        AnimatedVisibility(
            visible = isVisible.value,
            enter = fadeIn() + expandVertically(),
            exit = fadeOut() + shrinkVertically()
        ) {
            ColumnContent(data = this@SharedColumn, modifier = modifier, onClick = onClick)
        }
    } else {
        ColumnContent(data = this, modifier = modifier, onClick = onClick)
    }
}

@Composable
private fun ColumnContent(
    data: ColumnViewData,
    modifier: Modifier,
    onClick: (String) -> Unit
) {
    // The padding layers add up: paddingStart 4, paddingHorizontal 8 and padding 2 give 14dp at
    // the start. Because padding comes before background, the background is drawn inside all
    // padding.
    val sizeMods = modifier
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
        .padding(data.padding.dp)
        .animateContentSize()
        .then(if (data.fillMaxWidth) Modifier.fillMaxWidth() else Modifier)
        .then(if (data.fillMaxHeight) Modifier.fillMaxHeight() else Modifier)
        .then(
            data.backgroundColor?.let {
                Modifier.background(it.toColor())
            } ?: Modifier
        )

    // The lazy path is used only when scrolling is requested and noLazyColumn is false; otherwise
    // the regular Column handles scrolling itself.
    if (data.verticallyScroll && !data.noLazyColumn) {
        LazyColumnContent(data, sizeMods, onClick)
    } else {
        RegularColumnContent(data, sizeMods, onClick)
    }
}

@Composable
private fun LazyColumnContent(
    data: ColumnViewData,
    modifier: Modifier,
    onClick: (String) -> Unit
) {
    // Sections are flattened into a sticky header column followed by their items
    val flatItems = data.items.flatMap { item ->
        if (item is SectionViewData) {
            // The header is wrapped in a synthetic column whose useStickyHeaders flag is what
            // marks it as sticky below; the prefixed id keeps its key apart from the header's own
            // id.
            val headerItem = ColumnViewData(
                id = "column-header-${item.header.id}",
                items = listOf(item.header),
                useStickyHeaders = true
            )
            listOf(headerItem) + item.items
        } else {
            listOf(item)
        }
    }

    val listState = rememberLazyListState()
    // Collects the flat-list positions of the sticky headers in ascending order, since indices are
    // visited in order.
    val useStickyHeaders = flatItems.mapIndexedNotNull { index, item ->
        if (item is ColumnViewData && item.useStickyHeaders) index else null
    }

    // Index of the sticky header currently pinned at the top, if any
    val stickyHeaderIndex by remember(useStickyHeaders) {
        // derivedStateOf only triggers recomposition when the chosen index changes. With headers
        // at 0, 5 and 12 and the first visible item at 7, the result is 5; if no header is at or
        // above the first visible item, it is null.
        derivedStateOf {
            val firstVisibleIndex = listState.firstVisibleItemIndex
            useStickyHeaders.lastOrNull { stickyIndex -> stickyIndex <= firstVisibleIndex }
        }
    }

    LazyColumn(
        state = listState,
        contentPadding = PaddingValues(0.dp),
        verticalArrangement = Arrangement.spacedBy(data.spacing.dp),
        modifier = modifier
    ) {
        flatItems.forEachIndexed { index, item ->
            if (item is ColumnViewData && item.useStickyHeaders) {
                // Only the pinned header gets the theme background, so rows scrolling under it are
                // hidden; the other headers stay transparent.
                val isStuck = stickyHeaderIndex == index
                // Keys come from item ids, so ids must be unique across the flattened list,
                // headers included.
                stickyHeader(key = item.id) {
                    Box(
                        modifier = Modifier.then(
                            if (isStuck) Modifier.background(themeColor.background) else Modifier
                        )
                    ) {
                        item.invoke(onClick = onClick)
                    }
                }
            } else {
                item(key = item.id) {
                    item.invoke(onClick = onClick)
                }
            }
        }
    }
}

@Composable
private fun RegularColumnContent(
    data: ColumnViewData,
    modifier: Modifier,
    onClick: (String) -> Unit
) {
    // A scroll state exists when either flag is set, but verticalScroll is attached only when
    // verticallyScroll is true.
    val scrollState = if (data.verticallyScroll || data.alwaysScrollToStart) rememberScrollState() else null

    if (data.alwaysScrollToStart && scrollState != null) {
        // Keyed on Unit, this runs once when the column enters composition and animates the scroll
        // back to the top.
        LaunchedEffect(Unit) {
            scrollState.animateScrollTo(0)
        }
    }

    Column(
        modifier = modifier
            .then(
                if (data.verticallyScroll && scrollState != null) {
                    Modifier.verticalScroll(scrollState)
                } else {
                    Modifier
                }
            ),
        verticalArrangement = data.verticalArrangement?.toArrangement()
            ?: Arrangement.spacedBy(data.spacing.dp),
        horizontalAlignment = data.horizontalAlignment.toAlignment()
    ) {
        data.items.forEach { item ->
            item.invoke(
                modifier = Modifier.then(
                    item.weight?.let {
                        // weight is only available inside the Column scope; weighted items share
                        // the remaining height in proportion to their weights.
                        Modifier.weight(it)
                    } ?: Modifier
                ),
                onClick = onClick
            )
        }
    }
}
