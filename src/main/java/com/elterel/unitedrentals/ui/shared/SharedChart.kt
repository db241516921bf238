/*
 * Draws a chart's entries as horizontal stacked bars, with a swipeable legend underneath. Positive
 * and negative values are split into two bars. Both bars are scaled against the larger of the two
 * totals, so the longer bar spans the full width. The legend pages through entries two at a time,
 * with a dot indicator when there is more than one page. Each legend row passes its entry's url
 * and the caller's onClick to onClickShared.
 */
package com.elterel.unitedrentals.ui.shared

import androidx.compose.foundation.background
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
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.customviews.compose.UrIcon
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ChartEntry
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ChartType
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ChartViewData
import com.elterel.unitedrentals.util.ui.theme.toColor
import com.elterel.unitedrentals.util.ui.theme.themeColor
import kotlin.math.abs
import kotlin.math.max

/**
 * Only STACKED_BAR produces output; every other chart type composes nothing.
 */
@Composable
fun ChartViewData.SharedChart(
    modifier: Modifier,
    onClick: (String) -> Unit
) {
    when (chartType) {
        ChartType.STACKED_BAR -> StackedBarChart(this, modifier, onClick)
        else -> {}
    }
}

@Composable
private fun StackedBarChart(
    data: ChartViewData,
    modifier: Modifier,
    onClick: (String) -> Unit
) {
    // Zero-valued entries are left out of both bars but still appear in the legend, which reads
    // data.entries directly.
    val posEntries = data.entries.filter { it.value > 0 }
    val negEntries = data.entries.filter { it.value < 0 }
    val posTotal = posEntries.sumOf { it.value.toDouble() }.toFloat()
    val negTotal = negEntries.sumOf { abs(it.value).toDouble() }.toFloat()
    // The larger side is the reference width. For example, values 30, 10 and -20 give posTotal 40,
    // negTotal 20 and grandTotal 40, so the positive bar takes weight 1 and the negative bar
    // weight 0.5.
    val grandTotal = max(posTotal, negTotal)

    // An empty list or all-zero values skips the whole chart, including the legend.
    if (grandTotal <= 0f) return

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        // Positive bar
        if (posEntries.isNotEmpty() && posTotal > 0f) {
            // This is always in (0, 1] because posTotal is positive here and never exceeds
            // grandTotal, which keeps the weight valid.
            val posWeight = posTotal / grandTotal
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(20.dp)
            ) {
                Row(
                    modifier = Modifier
                        .weight(posWeight)
                        .fillMaxHeight(),
                    horizontalArrangement = Arrangement.spacedBy(2.dp)
                ) {
                    // Each segment's weight is its share of the positive total. In the example, 30
                    // of 40 gives 0.75 of the positive bar.
                    posEntries.forEach { entry ->
                        Box(
                            modifier = Modifier
                                .weight(entry.value / posTotal)
                                .fillMaxHeight()
                                .background(entry.color.toColor())
                        )
                    }
                }
                // The spacer fills the unused width. It is only added when the weight is positive,
                // because Compose rejects a weight of zero.
                if (posWeight < 1f) {
                    Spacer(Modifier.weight(1f - posWeight))
                }
            }
        }

        // Negative bar
        if (negEntries.isNotEmpty() && negTotal > 0f) {
            val negWeight = negTotal / grandTotal
            // The negative bar is thinner than the positive one, and its segments have no gap
            // between them.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(8.dp)
            ) {
                Row(
                    modifier = Modifier
                        .weight(negWeight)
                        .fillMaxHeight()
                ) {
                    // Values are negated with abs so each segment's weight is a positive share of
                    // negTotal.
                    negEntries.forEach { entry ->
                        Box(
                            modifier = Modifier
                                .weight(abs(entry.value) / negTotal)
                                .fillMaxHeight()
                                .background(entry.color.toColor())
                        )
                    }
                }
                // In the example, negWeight 0.5 leaves a spacer of weight 0.5, so the negative bar
                // ends halfway across.
                if (negWeight < 1f) {
                    Spacer(Modifier.weight(1f - negWeight))
                }
            }
        }

        // Legend
        if (data.showLegend && data.entries.isNotEmpty()) {
            // Legend pages hold two entries each. Five entries give three pages, and the last page
            // holds one.
            val chunks = data.entries.chunked(2)
            // Page count is read through a lambda, so it follows the current chunk list.
            val pagerState = rememberPagerState(pageCount = { chunks.size })
            Spacer(Modifier.height(4.dp))
            HorizontalPager(
                state = pagerState
            ) { page ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    chunks[page].forEach { entry ->
                        LegendItem(entry, Modifier.weight(1f), onClick)
                    }
                    // A lone entry on the last page keeps half the width, matching the items on
                    // full pages.
                    if (chunks[page].size < 2) {
                        Spacer(Modifier.weight(1f))
                    }
                }
            }

            // The dot indicator is shown only when there is more than one page to swipe between.
            if (chunks.size > 1) {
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
                        for (index in chunks.indices) {
                            if (index > 0) {
                                Spacer(modifier = Modifier.width(8.dp))
                            }

                            // Reading currentPage here makes the dots recompose as the pager
                            // settles on a new page.
                            val isSelected = index == pagerState.currentPage
                            Box(
                                modifier = Modifier
                                    .size(if (isSelected) 8.dp else 6.dp)
                                    .clip(CircleShape)
                                    .background(
                                        color = if (isSelected) {
                                            // The selected dot is larger (8dp against 6dp) and
                                            // uses the theme's primary color.
                                            MaterialTheme.colorScheme.primary
                                        } else {
                                            Color.LightGray
                                        }
                                    )
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun LegendItem(
    entry: ChartEntry,
    modifier: Modifier,
    onClick: (String) -> Unit
) {
    // The whole row, including its padding, is the click target handed to onClickShared with the
    // entry's url.
    Row(
        modifier = modifier
            .onClickShared(entry.url, onClick = onClick)
            .padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        // This color swatch uses the same entry color as the entry's bar segment, tying the row to
        // it.
        Box(
            Modifier
                .size(24.dp)
                .background(entry.color.toColor())
        )
        Column(Modifier.weight(1f)) {
            UrText(
                text = entry.label,
                style = MaterialTheme.typography.bodyMedium
            )

            // The value line is optional and only drawn when displayValue is non-null.
            entry.displayValue?.let { displayValue ->
                UrText(
                    text = displayValue,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
        // The trailing arrow appears only for entries that carry a url.
        if (entry.url != null) {
            UrIcon(
                Icons.AutoMirrored.Filled.KeyboardArrowRight,
                null,
                tint = MaterialTheme.colorScheme.primary
            )
        }
    }
}
