/*
 * Renders a SegmentedControlViewData either as a Material 3 secondary tab row or as a row of
 * single-choice segmented buttons, depending on its style. The public entry point clamps the
 * selected index once and passes it to one of two private renderers. Each renderer builds one
 * clickable item per segment. A click resolves a string through actionValue and calls onClick only
 * when that string is non-null, so a segment with no url and no index fallback does nothing when
 * tapped.
 */
package com.elterel.unitedrentals.ui.shared

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.SecondaryTabRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SegmentedControlStyle
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SegmentedControlViewData
import com.elterel.unitedrentals.util.ui.theme.withDisableColor
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import com.elterel.unitedrentals.util.ui.theme.bolded

@Composable
fun SegmentedControlViewData.SharedSegmentedControl(
    modifier: Modifier,
    onClick: (actionValue: String) -> Unit = {},
) {
    // This return has to come before the clamp, because coerceIn on the empty range 0..-1 throws
    // IllegalArgumentException.
    if (segments.isEmpty()) return
    // Shadows the property so both renderers only ever see a valid index. With 3 segments, a
    // stored value of 7 becomes 2 and a value of -1 becomes 0.
    val selectedIndex = selectedIndex.coerceIn(segments.indices)

    when (style) {
        // Both branches receive the same modifier, the clamped index and the callback.
        SegmentedControlStyle.TAB_ROW -> SharedTabRow(
            modifier = modifier,
            selectedIndex = selectedIndex,
            onClick = onClick,
        )

        SegmentedControlStyle.SEGMENTED_BUTTONS -> SharedSegmentedButtons(
            modifier = modifier,
            selectedIndex = selectedIndex,
            onClick = onClick,
        )
    }
}

@Composable
private fun SegmentedControlViewData.SharedTabRow(
    modifier: Modifier,
    selectedIndex: Int,
    onClick: (actionValue: String) -> Unit,
) {
    // The Surface fills the width and draws a 4dp shadow under the tabs.
    Surface(
        modifier = modifier.fillMaxWidth(),
        shadowElevation = 4.dp,
    ) {
        // The indicator is offset to the clamped index so it stays under the selected tab. The
        // empty divider lambda replaces the row's default divider with nothing.
        SecondaryTabRow(
            selectedTabIndex = selectedIndex,
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .wrapContentSize(Alignment.CenterStart),
            contentColor = themeColor.onSurface,
            indicator = {
                TabRowDefaults.SecondaryIndicator(
                    Modifier.tabIndicatorOffset(selectedIndex),
                    color = themeColor.primary,
                )
            },
            divider = {},
        ) {
            // The remember keys are the receiver, the index and onClick. The click lambda is
            // rebuilt only when one of these changes, so new view data or a new callback never
            // leaves a stale lambda in place.
            segments.forEachIndexed { index, item ->
                val onItemClick: () -> Unit = remember(this@SharedTabRow, index, onClick) {
                    { actionValue(index)?.let(onClick) }
                }

                // The title is uppercased for display. The colour helper is told whether this tab
                // is unselected.
                Tab(
                    selected = selectedIndex == index,
                    onClick = onItemClick,
                    modifier = Modifier.background(themeColor.surfaceContainer),
                    text = {
                        UrText(
                            item.title
                                .uppercase(),
                            modifier = Modifier.background(themeColor.surfaceContainer),
                            color = themeColor.onSurface.withDisableColor(selectedIndex != index),
                            letterSpacing = 1.5.sp,
                            style = themeTypo.bodyMedium,
                        )
                    },
                )
            }
        }
    }
}

@Composable
private fun SegmentedControlViewData.SharedSegmentedButtons(
    modifier: Modifier,
    selectedIndex: Int,
    onClick: (actionValue: String) -> Unit,
) {
    // The colours are built once per composition and shared by every button in the row.
    val colors = SegmentedButtonDefaults.colors(
        activeContainerColor = themeColor.surface,
        activeContentColor = themeColor.onSurface,
        activeBorderColor = themeColor.surfaceVariant,
        inactiveContainerColor = themeColor.surfaceVariant.copy(alpha = .5f),
        inactiveContentColor = themeColor.onSurface,
        inactiveBorderColor = themeColor.surfaceVariant,
    )

    // The row fills the width after subtracting the horizontal spacing on both sides.
    SingleChoiceSegmentedButtonRow(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                horizontal = spacing.default,
                vertical = spacing.small,
            ),
    ) {
        // Click resolution here matches the tab row, keyed the same way.
        segments.forEachIndexed { index, item ->
            val onItemClick: () -> Unit = remember(this@SharedSegmentedButtons, index, onClick) {
                { actionValue(index)?.let(onClick) }
            }
            // itemShape receives the index and the segment count so the first and last buttons get
            // the outer corners of the small base shape. weight(1f) splits the row's width equally
            // among the buttons.
            SegmentedButton(
                selected = selectedIndex == index,
                onClick = onItemClick,
                shape = SegmentedButtonDefaults.itemShape(
                    index = index,
                    count = segments.size,
                    baseShape = MaterialTheme.shapes.small,
                ),
                modifier = Modifier.weight(1f),
                colors = colors,
                icon = {},
                label = {
                    UrText(
                        text = item.title,
                        color = themeColor.onSurface,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = themeTypo.labelMedium.bolded(),
                    )
                },
            )
        }
    }
}

// The segment's url, or else the index as text when fallbackToIndex is set and the index is valid.
private fun SegmentedControlViewData.actionValue(index: Int): String? {
    // getOrNull yields null for an out-of-range index instead of throwing.
    val item = segments.getOrNull(index)
    // For example, with 3 segments and index 1 whose url is null, this returns "1" when
    // fallbackToIndex is true and null when it is false.
    return item?.url ?: index.takeIf { fallbackToIndex && it in segments.indices }?.toString()
}
