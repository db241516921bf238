/*
 * Renders a ColumnViewData as a Compose column, optionally inside an animated show/hide driven by
 * events from SharedVisibilityStateManager. SharedColumn decides whether to animate and hands off
 * to ColumnContent. ColumnContent builds one modifier chain for paddings, the copy/share menu,
 * click routing, fill and background, then picks a renderer. LazyColumnContent flattens sections
 * into header rows plus their children and pins those headers with stickyHeader, while
 * RegularColumnContent lays items out in a plain Column with optional scrolling and per-item
 * weight. Every child is rendered by invoking it with the same onClick, so route callbacks reach
 * nested items.
 */
package com.elterel.unitedrentals.ui.shared

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elterel.unitedrentals.customviews.compose.copyshare.AdditionalCopyShareAction
import com.elterel.unitedrentals.customviews.compose.copyshare.CopyShareData
import com.elterel.unitedrentals.customviews.compose.copyshare.withCopyShareMenu
import com.elterel.unitedrentals.ui.shared.property.toAlignment
import com.elterel.unitedrentals.ui.shared.property.toArrangement
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ColumnViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SectionViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.util.ui.theme.getThemeColor
import com.elterel.unitedrentals.util.ui.theme.toColor

/**
 * Entry point for a column view data. The listState is forwarded but only the lazy rendering path
 * uses it, and onClick receives the route string of whatever item was tapped.
 */
@Composable
fun ColumnViewData.SharedColumn(
    modifier: Modifier,
    additionalCopyShareData: AdditionalCopyShareAction? = null,
    listState: LazyListState? = null,
    onClick: (route: String) -> Unit = {},
) {

    // The id is both the key of the collecting effect and the value matched against incoming
    // visibility events.
    val componentId = id

    // Without an animated visibility flag, render the content directly
    if (animatedVisibility == null) {
        ColumnContent(
            data = this,
            modifier = modifier,
            additionalCopyShareAction = additionalCopyShareData,
            listState = listState,
            onClick = onClick
        )
        // Returning here means a column without animatedVisibility never creates the visibility
        // state or the flow collector.
        return
    }


    // With an animated visibility flag, listen to the visibility state manager for changes to this component
    var isVisible = remember { mutableStateOf(animatedVisibility!!) }

    // The state is remembered without keys, so animatedVisibility only supplies the starting
    // value. Afterwards only flow events change it, and the collector restarts only if componentId
    // changes.
    LaunchedEffect(componentId) {

        // Events are pairs of (component id, visible). Null events and events for other ids are
        // ignored, so an event of (this id, false) hides the column with fade and shrink.
        SharedVisibilityStateManager.visibilityChangeFlow.collect { changeEvent ->
            if (changeEvent != null && changeEvent.first == componentId) {
                isVisible.value = changeEvent.second
            }
        }
    }

    AnimatedVisibility(
        visible = isVisible.value,
        enter = fadeIn() + expandVertically(),
        exit = fadeOut() + shrinkVertically()
    ) {
        // this@SharedColumn is required because inside the AnimatedVisibility content lambda, this
        // is the animation scope rather than the view data.
        ColumnContent(
            data = this@SharedColumn,
            modifier = modifier,
            additionalCopyShareAction = additionalCopyShareData,
            listState = listState,
            onClick = onClick
        )
    }
}

/**
 * Internal composable that renders the actual column content.
 * This is extracted to avoid duplication between different rendering paths.
 */
@Composable
private fun ColumnContent(
    data: ColumnViewData,
    modifier: Modifier,
    additionalCopyShareAction: AdditionalCopyShareAction? = null,
    listState: LazyListState? = null,
    onClick: (route: String) -> Unit
) {
    // This single long-press state is passed both to the copy/share data and to onClickShared, so
    // the menu and the click handling read the same flag.
    var copyShareVisible = remember { mutableStateOf(false) }

    // When copyShareText is null, no CopyShareData is built and null is passed to
    // withCopyShareMenu. The three padding calls below add up, so paddingStart 4,
    // paddingHorizontal 8 and padding 2 give 14dp on the start side, and the background is drawn
    // inside that inset.
    val copyShareData = data.copyShareText?.let {
        CopyShareData(
            text = it,
            longPressedState = copyShareVisible,
            additionalOptionTitle = additionalCopyShareAction?.title,
            additionalOptionAction = additionalCopyShareAction?.action,
        )
    }

    // Construct modifier for column content with shared elements.
    val columnModifier = modifier
        .padding(
            data.paddingStart.dp,
            data.paddingTop.dp,
            data.paddingEnd.dp,
            data.paddingBottom.dp,
        )
        .padding(
            horizontal = data.paddingHorizontal.dp,
            vertical = data.paddingVertical.dp
        )
        .padding(
            data.padding.dp
        )
        .withCopyShareMenu(copyShareData)
        .onClickShared(data.url, copyShareVisible, onClick)
        .then(if (data.fillMaxWidth) Modifier.fillMaxWidth() else Modifier)
        .then(if (data.fillMaxHeight) Modifier.fillMaxHeight() else Modifier)
        .then(data.backgroundColor?.let { Modifier.background(it.toColor()) } ?: Modifier)


    // Render either a lazy column or regular column based on configuration
    if (data.verticallyScroll && !data.noLazyColumn) {
        // The lazy path is taken only when verticallyScroll is true and noLazyColumn is false.
        // With noLazyColumn set, a scrolling column falls back to a regular Column with
        // verticalScroll.
        LazyColumnContent(
            data = data,
            modifier = columnModifier,
            listState = listState,
            onClick = onClick
        )
    } else {
        RegularColumnContent(
            data = data,
            modifier = columnModifier,
            onClick = onClick
        )
    }
}

/**
 * Renders the column content using LazyColumn with stickyHeader support.
 * Sections are flattened, with each section header rendered as a sticky header.
 */
@Composable
private fun LazyColumnContent(
    data: ColumnViewData,
    modifier: Modifier,
    listState: LazyListState? = null,
    onClick: (route: String) -> Unit,
) {
    // Each section becomes a sticky header row followed by its items. For example, [A, Section(H,
    // [B, C]), D] becomes [A, header(H), B, C, D], and the header row gets the id "column-header-"
    // plus H's id.
    val flatItems = remember(data.items) {
        data.items.flatMap { item ->
            if (item is SectionViewData) {
                listOf(
                    // Wrap the section header in a column marked as a sticky header
                    ColumnViewData(id = "column-header-${item.header.id}", items = listOf(item.header), useStickyHeaders = true)
                ) + item.items
            } else {
                listOf(item)
            }
        }
    }
    // In that example the result is [1]. Any direct item that is a ColumnViewData with
    // useStickyHeaders set also counts as a header.
    val stickyHeaderIndices = remember(flatItems) {
        flatItems.withIndex()
            .filter { (_, it) -> it is ColumnViewData && it.useStickyHeaders }
            .map { (index, _) -> index }
    }
    // Falls back to an internally remembered state when the caller passes no listState.
    val lazyListState = listState ?: rememberLazyListState()
    // derivedStateOf recomposes readers only when the chosen header changes, not on every scroll
    // offset. With headers at [1, 5], a first visible index of 3 gives 1, and 0 gives null.
    val stickyHeaderIndex = remember(stickyHeaderIndices, lazyListState) { derivedStateOf {
        stickyHeaderIndices.lastOrNull { it <= lazyListState.firstVisibleItemIndex }
    }}

    if (data.alwaysScrollToStart) {
        // Keyed on Unit, so the scroll to the top runs once each time this content enters
        // composition.
        LaunchedEffect(Unit) {
            lazyListState.animateScrollToItem(0)
        }
    }
    
    // Content padding is zero because all paddings are already in the modifier, and spacing only
    // separates adjacent items.
    LazyColumn(
        modifier = modifier,
        state = lazyListState,
        contentPadding = PaddingValues(0.dp),
        verticalArrangement = Arrangement.spacedBy(data.spacing.dp)
    ) {
        // The lambda's data shadows the outer column data. Each key is the item id, and LazyColumn
        // rejects duplicate keys, so ids must be unique across the flattened list.
        flatItems.forEachIndexed { index, data ->
            if (data is ColumnViewData && data.useStickyHeaders) {
                val isSticky = stickyHeaderIndex.value == index
                stickyHeader(key = data.id, contentType = data::class) {
                    // Only the header currently pinned at the top gets the theme background, so
                    // rows scrolling beneath it are hidden. All other headers stay transparent.
                    Box(
                        modifier = Modifier
                            .then(
                                if (isSticky) Modifier.background(getThemeColor().background)
                                else Modifier
                            )
                    ) {
                        data.invoke(onClick = onClick)
                    }
                }
            } else {
                item(key = data.id, contentType = data::class) {
                    data.invoke(onClick = onClick)
                }
            }
        }
    }
}

/**
 * Renders the column content using a regular Column.
 */
@Composable
private fun RegularColumnContent(
    data: ColumnViewData,
    modifier: Modifier,
    onClick: (route: String) -> Unit
) {
    // A scroll state is remembered when either flag is set, but verticalScroll is attached only
    // when verticallyScroll is true.
    val scrollableModifier =
        if (data.verticallyScroll || data.alwaysScrollToStart) {
            rememberScrollState().let { scrollState ->
                if (data.alwaysScrollToStart) {
                    LaunchedEffect(Unit) { scrollState.animateScrollTo(0) }
                }
                modifier.then(
                    if (data.verticallyScroll) Modifier.verticalScroll(scrollState) else Modifier
                )
            }
        } else modifier
    // Define arrangement based on configuration.
    val verticalArrangement =
        data.verticalArrangement?.toArrangement() ?: Arrangement.spacedBy(data.spacing.dp)
    // An explicit verticalArrangement replaces the spacing-based arrangement, while horizontal
    // alignment always comes from the data.
    val horizontalAlignment = data.horizontalAlignment.toAlignment()

    Column(
        modifier = scrollableModifier,
        verticalArrangement = verticalArrangement,
        horizontalAlignment = horizontalAlignment,
    ) {
        // Iterate through items and render them within the column.
        data.items.forEach { item ->
            val weightedModifier = item.weight?.let { Modifier.weight(it.toFloat()) } ?: Modifier
            // Weight applies only inside the Column scope. Items with weights 1 and 2 split the
            // remaining height 1:2, and a null weight leaves the item at its natural size.
            item(
                Modifier.then(weightedModifier),
                onClick = onClick
            )
        }
    }
}
