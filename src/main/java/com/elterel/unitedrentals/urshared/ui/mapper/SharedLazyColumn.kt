/*
 * Renders a LazyColumnViewData as a Compose LazyColumn. The padding fields are summed into content
 * padding, and an optional header becomes the first item. Rows whose key is in stickyHeaderKeys
 * become sticky headers, and each run of other rows becomes one items block. A derived state works
 * out which sticky row is pinned from the list's first visible index and gives it the theme
 * background. Each row is drawn by renderRow, which prefers a Compose renderer for the row's
 * template id and otherwise builds view data through RowTemplateRegistry.
 */
package com.elterel.unitedrentals.urshared.ui.mapper

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.LazyColumnViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowTemplateRegistry
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.bootstrapRowTemplates
import com.elterel.unitedrentals.util.ui.theme.toColor
import com.elterel.unitedrentals.util.ui.theme.themeColor

/**
 * Compose renderer for [LazyColumnViewData] with sticky-header support.
 */
@Composable
public fun LazyColumnViewData.SharedLazyColumn(
    modifier: Modifier,
    onClick: (String) -> Unit = {},
) {
    // Runs on every composition, before any row template is resolved below.
    bootstrapRowTemplates()
    // Each side adds its own, its axis and the overall padding: paddingStart 4, paddingHorizontal
    // 8 and padding 2 give 14.dp at the start.
    val contentPadding = PaddingValues(
        start = (paddingStart + paddingHorizontal + padding).dp,
        top = (paddingTop + paddingVertical + padding).dp,
        end = (paddingEnd + paddingHorizontal + padding).dp,
        bottom = (paddingBottom + paddingVertical + padding).dp,
    )
    // The size and background modifiers are chained after the caller's modifier; a null
    // backgroundColor adds nothing.
    val sizedModifier = modifier
        .then(if (fillMaxWidth) Modifier.fillMaxWidth() else Modifier)
        .then(if (fillMaxHeight) Modifier.fillMaxHeight() else Modifier)
        .then(backgroundColor?.let { Modifier.background(it.toColor()) } ?: Modifier)

    val listState = rememberLazyListState()
    // A header takes list index 0, so every row's list index is shifted by one.
    val headerOffset = if (header != null) 1 else 0

    // Map sticky row keys to LazyColumn item indices (accounting for optional header).
    val stickyIndices = remember(rows, stickyHeaderKeys, headerOffset) {
        if (stickyHeaderKeys.isEmpty()) {
            emptyList<Int>()
        } else {
            // Indices come out ascending; with a header and rows a, b, c where b is sticky, the
            // result is [2].
            rows
                .mapIndexedNotNull { i, row -> if (row.key in stickyHeaderKeys) i + headerOffset else null }
        }
    }

    // Track which sticky item is currently pinned (= the last sticky index at or before the top visible item).
    val pinnedIndex by remember(stickyIndices) {
        // The pinned index is recomputed from the scroll position, and readers are notified only
        // when the result changes. With sticky indices [2, 5], a top item of 4 gives 2 and a top
        // item of 1 gives null.
        derivedStateOf {
            val topVisible = listState.firstVisibleItemIndex
            stickyIndices.lastOrNull { it <= topVisible }
        }
    }

    LazyColumn(
        modifier = sizedModifier,
        state = listState,
        contentPadding = contentPadding,
        verticalArrangement = Arrangement.spacedBy(spacing.dp),
        horizontalAlignment = horizontalAlignment.toAlignment(),
    ) {
        // The header uses a fixed key and content type, separate from any row template.
        header?.let { header ->
            item(key = "__lazy_column_header__", contentType = "__lazy_column_header__") {
                header(onClick = onClick)
            }
        }

        // Group consecutive non-sticky rows so we can emit them as a single `items {}` block
        // alongside `stickyHeader` entries.
        var i = 0
        // Each pass consumes either one sticky row or a whole run of other rows, so every row is
        // emitted once and in order.
        while (i < rows.size) {
            val row = rows[i]
            if (row.key in stickyHeaderKeys) {
                // Uses the same offset as stickyIndices, so the comparison with pinnedIndex lines
                // up.
                val itemIndex = i + headerOffset
                stickyHeader(key = row.key, contentType = row.templateId) {
                    val isPinned = pinnedIndex == itemIndex
                    // Pinned sticky rows get the theme background.
                    val zOrderModifier = if (isPinned) Modifier.background(themeColor.background) else Modifier
                    Box(modifier = Modifier.fillMaxWidth().then(zOrderModifier)) {
                        renderRow(row, onClick)
                    }
                }
                i++
            } else {
                // Collect a run of non-sticky rows.
                val start = i
                // The run stops at the next sticky row or at the end; it holds at least one row
                // because rows[start] is not sticky.
                while (i < rows.size && rows[i].key !in stickyHeaderKeys) i++
                val run = rows.subList(start, i)
                // Row keys and template ids let the list keep item state by key and reuse
                // compositions between rows of the same template.
                items(
                    count = run.size,
                    key = { idx -> run[idx].key },
                    contentType = { idx -> run[idx].templateId },
                ) { idx ->
                    val rowData = run[idx]
                    renderRow(rowData, onClick)
                }
            }
        }
    }
}

@Composable
private fun renderRow(row: RowData, onClick: (String) -> Unit) {
    val renderer = ComposeRowRendererRegistry.resolve(row.templateId)
    // A registered Compose renderer wins, and the return skips the fallback.
    if (renderer != null) {
        renderer.invoke(row, onClick)
        return
    }
    // Fallback: the template registry builds view data for the row, which then renders itself with
    // the same click callback.
    val viewData = RowTemplateRegistry.resolve(row).build(row)
    viewData(onClick = onClick)
}
