/*
 * Renders a LazyColumnViewData as a Compose LazyColumn, with padding, size and background taken
 * from the view data. An optional header becomes the first list item. Each row whose key is in
 * stickyHeaderKeys becomes a sticky header, and each run of rows between them becomes one items
 * block. A derived state built from the list state finds the sticky row currently pinned, and only
 * that row gets the theme background. RenderRow draws every row through the first registry that
 * can handle its template.
 */
package com.elterel.unitedrentals.ui.shared

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.ui.shared.property.toAlignment
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.LazyColumnViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowTemplateRegistry
import com.elterel.unitedrentals.util.ui.theme.getThemeColor
import com.elterel.unitedrentals.util.ui.theme.toColor

/**
 * Holds list states keyed by string; reading it with no provider above gives an empty map.
 */
val LocalLazyListStates = compositionLocalOf<Map<String, LazyListState>> { emptyMap() }

@Composable
fun LazyColumnViewData.SharedLazyColumn(
    modifier: Modifier,
    listState: LazyListState,
    onClick: (String) -> Unit = {},
) {
    // Each side adds its own padding, its axis padding and the all-round padding. For example,
    // paddingStart 4, paddingHorizontal 8 and padding 2 give a start padding of 14dp.
    val paddingValues = PaddingValues(
        start = (paddingStart + paddingHorizontal + padding).dp,
        top = (paddingTop + paddingVertical + padding).dp,
        end = (paddingEnd + paddingHorizontal + padding).dp,
        bottom = (paddingBottom + paddingVertical + padding).dp,
    )

    val columnModifier = modifier
        .then(if (fillMaxWidth) Modifier.fillMaxWidth() else Modifier)
        .then(if (fillMaxHeight) Modifier.fillMaxHeight() else Modifier)
        .then(backgroundColor?.let { Modifier.background(it.toColor()) } ?: Modifier)

    // The header takes list position 0, so every row sits one position later when a header exists.
    val headerOffset = if (header != null) 1 else 0

    // List positions of the sticky rows, shifted past the header item when there is one.
    val stickyRowIndices =
        remember(rows, stickyHeaderKeys, headerOffset) {
            if (stickyHeaderKeys.isEmpty()) {
                emptyList()
            } else {
                // With a header, rows keyed a, b, c and sticky key b, this gives [2].
                rows
                    .mapIndexedNotNull { index, row ->
                        if (row.key in stickyHeaderKeys) index + headerOffset else null
                    }
            }
        }

    // The sticky header that is currently pinned at the top of the list.
    val activeStickyIndex by
        remember(listState, stickyRowIndices) {
            derivedStateOf {
                // The indices are ascending, so the last one at or above the first visible item is
                // the pinned one. For sticky indices [2, 7], a first visible index of 5 gives 2,
                // and a first visible index of 1 gives null.
                stickyRowIndices.lastOrNull { it <= listState.firstVisibleItemIndex }
            }
        }

    LazyColumn(
        modifier = columnModifier,
        state = listState,
        contentPadding = paddingValues,
        reverseLayout = false,
        verticalArrangement = Arrangement.spacedBy(spacing.dp),
        horizontalAlignment = horizontalAlignment.toAlignment(),
    ) {
        val header = this@SharedLazyColumn.header
        if (header != null) {
            item(key = "__lazy_column_header__", contentType = "__lazy_column_header__") {
                header(onClick = onClick)
            }
        }

        // A manual index is used because the loop moves i by one for a sticky row and by a whole
        // run for other rows.
        var i = 0
        while (i < rows.size) {
            val row = rows[i]
            if (row.key in stickyHeaderKeys) {
                // This is the row's absolute list position, the same scale as activeStickyIndex.
                val stickyIndex: Int = i + headerOffset
                stickyHeader(key = row.key, contentType = row.templateId) {
                    Box(
                        modifier =
                            Modifier.fillMaxWidth()
                                .then(
                                    if (activeStickyIndex == stickyIndex) {
                                        Modifier.background(
                                            getThemeColor().background
                                        )
                                    } else {
                                        Modifier
                                    }
                                )
                    ) {
                        RenderRow(row = row, onClick = onClick)
                    }
                }
                i++
            } else {
                val start = i
                // This stops at the next sticky key or at the end. It leaves i on the first row
                // outside the group, so the outer loop resumes there without its own increment.
                while (i < rows.size && rows[i].key !in stickyHeaderKeys) {
                    i++
                }
                val group: List<RowData> = rows.subList(start, i)
                // Item keys and content types come from each row, so the list can keep item state
                // and reuse layouts across changes.
                items(
                    count = group.size,
                    key = { group[it].key },
                    contentType = { group[it].templateId }
                ) { index ->
                    RenderRow(row = group[index], onClick = onClick)
                }
            }
        }
    }
}

@Composable
private fun RenderRow(row: RowData, onClick: (String) -> Unit) {
    val renderer = ComposeRowRendererRegistry.resolve(row.templateId)

    // A Compose renderer registered for the template id takes priority. Otherwise the row is built
    // through RowTemplateRegistry and invoked with the same click callback.
    if (renderer != null) {
        renderer(row, onClick)
    } else {
        RowTemplateRegistry.resolve(row).build(row).invoke(onClick = onClick)
    }
}
