/*
 * Draws a chart from its view data in Compose, and only the stacked bar type produces any output.
 * Entries are split by sign into a thick positive bar and a thin negative bar. Each bar's length
 * is its total relative to the larger of the two totals, and each segment's width is that entry's
 * share of its own bar's total. An optional legend pages through all entries two at a time in a
 * horizontal pager, with a dot indicator. Legend rows that have a url are clickable and pass that
 * url to the caller's onClick.
 */
package com.elterel.unitedrentals.urshared.ui.mapper

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ChartEntry
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ChartType
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ChartViewData
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.toColor
import kotlin.math.abs

@Composable
fun ChartViewData.SharedChart(
    modifier: Modifier,
    onClick: (String) -> Unit
) {
    // Any chart type other than stacked bar emits no UI at all.
    when (chartType) {
        ChartType.STACKED_BAR -> StackedBarChart(modifier, onClick)
        else -> Unit
    }
}

@Composable
private fun ChartViewData.StackedBarChart(
    modifier: Modifier,
    onClick: (String) -> Unit
) {
    // Entries whose value is exactly zero fall into neither bar, but they still show in the legend
    // because the legend reads the full entries list.
    val positiveEntries = entries.filter { it.value > 0f }
    val negativeEntries = entries.filter { it.value < 0f }

    val positiveTotal = positiveEntries.sumOf { it.value.toDouble() }.toFloat()
    val negativeTotal = negativeEntries.sumOf { abs(it.value).toDouble() }.toFloat()
    // Both bars share this scale so their lengths can be compared; the larger bar always spans the
    // full width.
    val maxTotal = maxOf(positiveTotal, negativeTotal)

    // When the list is empty or every value is zero, this returns before emitting anything, so the
    // legend is hidden too. It also keeps the fractions below from dividing by zero.
    if (maxTotal <= 0f) return

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // positive bar
        if (positiveEntries.isNotEmpty() && positiveTotal > 0f) {
            // For example, with a positive total of 30 and a negative total of 10, this is 1 and
            // the negative fraction is 10/30, so the negative bar takes a third of the width.
            val positiveFraction = positiveTotal / maxTotal
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(20.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The weight is above zero here because the enclosing check requires a positive
                // total, and Compose rejects a weight that is not greater than zero.
                Row(
                    modifier = Modifier
                        .weight(positiveFraction)
                        .fillMaxHeight(),
                    horizontalArrangement = Arrangement.spacedBy(2.dp)
                ) {
                    // Segments of 10 and 20 out of 30 get weights of 1/3 and 2/3 of the inner row,
                    // after the 2dp gaps are taken out.
                    positiveEntries.forEach { entry ->
                        Box(
                            modifier = Modifier
                                .weight(entry.value / positiveTotal)
                                .fillMaxHeight()
                                .background(entry.color.toColor())
                        )
                    }
                }
                // The spacer fills the rest of the row, and it is only added when there is space
                // left, because weight(0f) would throw.
                if (positiveFraction < 1f) {
                    Spacer(modifier = Modifier.weight(1f - positiveFraction))
                }
            }
        }

        // negative bar, thinner and without gaps between segments
        if (negativeEntries.isNotEmpty() && negativeTotal > 0f) {
            // This uses the same shared scale as the positive bar, so with totals of 30 and 10 the
            // result is about 0.333.
            val negativeFraction = negativeTotal / maxTotal
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Row(
                    modifier = Modifier
                        .weight(negativeFraction)
                        .fillMaxHeight(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Absolute values keep every segment weight positive, and the weights within
                    // the bar add up to 1.
                    negativeEntries.forEach { entry ->
                        val absValue = abs(entry.value)
                        Box(
                            modifier = Modifier
                                .weight(absValue / negativeTotal)
                                .fillMaxHeight()
                                .background(entry.color.toColor())
                        )
                    }
                }
                // As with the positive bar, the spacer is skipped when the bar already fills the
                // row, which avoids a zero weight.
                if (negativeFraction < 1f) {
                    Spacer(modifier = Modifier.weight(1f - negativeFraction))
                }
            }
        }

        // legend with carousel
        if (showLegend && entries.isNotEmpty()) {
            val entriesPerPage = 2
            // Five entries give three pages, and the last page holds a single entry.
            val chunkedEntries = entries.chunked(entriesPerPage)
            // The page count is passed as a lambda that the pager reads, so it follows the size of
            // the chunked list.
            val pagerState = rememberPagerState(pageCount = { chunkedEntries.size })

            Spacer(modifier = Modifier.height(4.dp))

            HorizontalPager(state = pagerState) { pageIndex ->
                val items = chunkedEntries[pageIndex]
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    items.forEach { entry ->
                        LegendItem(
                            entry = entry,
                            modifier = Modifier.weight(1f),
                            onClick = onClick
                        )
                    }
                    // A lone item on the last page gets a filler of equal weight, so it keeps the
                    // same half-width as the items on full pages.
                    if (items.size < entriesPerPage) {
                        Spacer(modifier = Modifier.weight(1f))
                    }
                }
            }

            // The dot indicator is shown only when there is more than one page to swipe between.
            if (chunkedEntries.size > 1) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(
                        modifier = Modifier
                            .background(
                                color = themeColor.surfaceVariant.copy(alpha = 0.5f),
                                shape = RoundedCornerShape(12.dp)
                            )
                            .padding(horizontal = 8.dp, vertical = 6.dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        repeat(chunkedEntries.size) { index ->
                            if (index > 0) Spacer(modifier = Modifier.width(8.dp))
                            // The dot for the pager's current page is drawn larger and in the
                            // primary color, and the other dots are smaller and light gray.
                            val isSelected = index == pagerState.currentPage
                            Box(
                                modifier = Modifier
                                    .size(if (isSelected) 8.dp else 6.dp)
                                    .clip(CircleShape)
                                    .background(
                                        if (isSelected) MaterialTheme.colorScheme.primary else Color.LightGray
                                    )
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Shows one legend row: a 24dp color swatch, the label and optional display value stacked in a
 * column, and a trailing arrow when the entry has a url.
 */
@Composable
private fun LegendItem(
    entry: ChartEntry,
    modifier: Modifier,
    onClick: (String) -> Unit
) {
    // When url is null, the plain Modifier is a no-op in then(), so the row is not clickable and
    // onClick is never called for it.
    Row(
        modifier = modifier
            .then(entry.url?.let { url -> Modifier.clickable { onClick(url) } } ?: Modifier)
            .padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        Box(
            modifier = Modifier
                .size(24.dp)
                .background(entry.color.toColor())
        )

        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = entry.label,
                style = MaterialTheme.typography.bodyMedium
            )
            // The second text line appears only when displayValue is non-null.
            entry.displayValue?.let {
                Text(
                    text = it,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }

        // The arrow appears under the same condition that makes the row clickable, so it marks
        // which rows respond to a tap.
        if (entry.url != null) {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.primary
            )
        }
    }
}
