/*
 * Renders a SegmentedControlViewData either as a Material 3 tab row or as a row of single-choice
 * segmented buttons, chosen by its style. The public extension works out the selected index once.
 * It then passes that index, the view data and the caller's callback to one of two private
 * renderers. Both renderers walk the segments in order and mark the segment whose index matches.
 * On a tap they pass the string that actionValue returns for that index to onClick, and skip the
 * callback when that value is null. A tap on the segment that is already selected still reaches
 * actionValue, because neither renderer checks selection before calling it.
 */
package com.elterel.unitedrentals.urshared.ui.mapper

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SecondaryTabRow
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SegmentedControlStyle
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SegmentedControlViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.actionValue
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.effectiveSelectedIndex
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.urshared.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import com.elterel.unitedrentals.util.ui.theme.withDisableColor

@Composable
fun SegmentedControlViewData.SharedSegmentedControl(
    modifier: Modifier,
    onClick: (String) -> Unit = {},
) {
    // Nothing is drawn when there is no selectable segment
    val selectedIndex = effectiveSelectedIndex() ?: return
    // The index is worked out here once, so both styles highlight the same segment. The caller's
    // modifier is forwarded unchanged, and each renderer adds its own full-width sizing.
    when (style) {
        SegmentedControlStyle.TAB_ROW ->
            SharedTabRow(
                data = this,
                modifier = modifier,
                selectedIndex = selectedIndex,
                onClick = onClick,
            )
        SegmentedControlStyle.SEGMENTED_BUTTONS ->
            SharedSegmentedButtons(
                data = this,
                modifier = modifier,
                selectedIndex = selectedIndex,
                onClick = onClick,
            )
    }
}

/**
 * Draws the segments as uppercase tabs on an elevated full-width surface, with a primary-coloured
 * underline under the selected tab and no divider below the row.
 */
@Composable
private fun SharedTabRow(
    data: SegmentedControlViewData,
    modifier: Modifier,
    selectedIndex: Int,
    onClick: (String) -> Unit,
) {
    Surface(
        modifier = modifier.fillMaxWidth(),
        shadowElevation = 4.dp,
    ) {
        // The fixed 48 dp height and wrapContentSize(CenterStart) place the row's content at the
        // start of the bar, centred vertically. The indicator is offset by the same selectedIndex
        // that is passed as selectedTabIndex, so the two must stay in step. Each tab other than
        // the selected one gets the disabled variant of onSurface for its text. For example, with
        // three tabs and index 1 selected, tabs 0 and 2 are dimmed, yet all three stay clickable.
        SecondaryTabRow(
            selectedTabIndex = selectedIndex,
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .wrapContentSize(Alignment.CenterStart),
            contentColor = themeColor.onSurface,
            indicator = {
                TabRowDefaults.SecondaryIndicator(
                    modifier = Modifier.tabIndicatorOffset(selectedIndex),
                    color = themeColor.primary,
                )
            },
            divider = {},
            tabs = {
                data.segments.forEachIndexed { index, item ->
                    Tab(
                        selected = (selectedIndex == index),
                        onClick = {
                            data.actionValue(index)?.let { onClick(it) }
                        },
                        modifier = Modifier.background(themeColor.surfaceContainer),
                        text = {
                            Text(
                                text = item.title.uppercase(),
                                style = themeTypo.bodyMedium,
                                color = themeColor.onSurface
                                    .withDisableColor(isDisabled = selectedIndex != index),
                                letterSpacing = 1.5.sp,
                                modifier = Modifier.background(themeColor.surfaceContainer),
                            )
                        },
                    )
                }
            },
        )
    }
}

/**
 * Draws the segments as equal-width segmented buttons, inset by the theme's default horizontal
 * spacing and its small vertical spacing. The selected button uses the surface colour and the
 * others a half-transparent surfaceVariant, while text and borders look the same in both states.
 */
@Composable
private fun SharedSegmentedButtons(
    data: SegmentedControlViewData,
    modifier: Modifier,
    selectedIndex: Int,
    onClick: (String) -> Unit,
) {
    SingleChoiceSegmentedButtonRow(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = spacing.default, vertical = spacing.small),
    ) {
        data.segments.forEachIndexed { index, item ->
            val selected = (selectedIndex == index)
            // itemShape uses index and count so that only the outer corners of the row are
            // rounded. With three segments, index 0 gets the leading corners of the small shape,
            // index 2 the trailing ones and index 1 none. The empty icon slot keeps the default
            // checkmark off the selected button. Titles are cut to one line with an ellipsis, so a
            // long label cannot make the row taller.
            SegmentedButton(
                selected = selected,
                onClick = { data.actionValue(index)?.let { onClick(it) } },
                shape = SegmentedButtonDefaults.itemShape(
                    index = index,
                    count = data.segments.size,
                    baseShape = MaterialTheme.shapes.small,
                ),
                modifier = Modifier.weight(1f),
                colors = SegmentedButtonDefaults.colors(
                    activeContainerColor = themeColor.surface,
                    activeContentColor = themeColor.onSurface,
                    activeBorderColor = themeColor.surfaceVariant,
                    inactiveContainerColor = themeColor.surfaceVariant.copy(alpha = .5f),
                    inactiveContentColor = themeColor.onSurface,
                    inactiveBorderColor = themeColor.surfaceVariant,
                ),
                icon = {},
                label = {
                    Text(
                        text = item.title,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = themeTypo.labelSmall.bolded(),
                        color = themeColor.onSurface,
                    )
                },
            )
        }
    }
}
