package com.elterel.unitedrentals.ui.component

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.equipment.requestpickup.leniencyslider.LeniencyItem
import com.elterel.unitedrentals.util.ui.theme.getSpacing
import com.elterel.unitedrentals.util.ui.theme.getThemeColor
import com.elterel.unitedrentals.util.ui.theme.getThemeTypo
import org.threeten.bp.LocalDate

// This part of the slider file holds the single-rate cell views. It draws one
// rate cell with its header, price pill and check button. These members are
// declared in other parts and used here:
// @Composable private fun PricePillOrPlaceholder(item: LeniencyItem, isLoading: Boolean, itemWidth: Dp, isBeforeContractTime: Boolean, isMonthVisible: Boolean)
// @Composable private fun CheckButton(item: LeniencyItem)
// @Composable private fun cellBorder(modifier: Modifier, isFirst: Boolean, isLast: Boolean): Modifier
@Composable
private fun RateItemView(
    item: LeniencyItem,
    isFirst: Boolean,
    isLast: Boolean,
    itemWidth: Dp,
    isLoading: Boolean,
    isBeforeContractTime: Boolean,
    modifier: Modifier = Modifier,
    onRateClick: () -> Unit,
    isMonthVisible: Boolean,
    dayFormatter: (LocalDate) -> String,
    monthFormatter: (LocalDate) -> String
) {
    // Selected cells use primaryContainer and others white; the header text colour reads the same
    // isSelected flag, so both switch together.
    val backgroundColor = if (item.isSelected.value) getThemeColor().primaryContainer else Color.White
    // clickable is chained after cellBorder returns, so the tap target covers the whole bordered
    // cell, not just its contents.
    val borderedModifier = cellBorder(
        modifier = modifier
            .width(itemWidth)
            .background(backgroundColor),
        isFirst = isFirst,
        isLast = isLast
    )
        .clickable(onClick = onRateClick)

    Column(
        modifier = borderedModifier,
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        RateItemHeader(
            item = item,
            isMonthVisible = isMonthVisible,
            dayFormatter = dayFormatter,
            monthFormatter = monthFormatter
        )
        // itemWidth is passed on so the pill or placeholder can match the cell width.
        PricePillOrPlaceholder(item = item, isLoading = isLoading, itemWidth = itemWidth, isBeforeContractTime = isBeforeContractTime, isMonthVisible = isMonthVisible)
        CheckButton(item = item)
    }
}

@Composable
private fun RateItemHeader(
    item: LeniencyItem,
    isMonthVisible: Boolean,
    dayFormatter: (LocalDate) -> String,
    monthFormatter: (LocalDate) -> String
) {
    val textColor = if (item.isSelected.value) {
        getThemeColor().primary
    } else {
        getThemeColor().onSurface
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(getSpacing().small),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The day and month labels format the same leniencyDay, so they always describe one date.
        UrText(
            text = dayFormatter(item.rate.leniencyDay),
            color = textColor,
            textStyle = getThemeTypo().titleLarge
        )

        // The fixed 16.dp height keeps the header the same size whether or not the month is shown,
        // so cells in a row don't jump while the month label expands or shrinks.
        Row(
            modifier = Modifier.height(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The month fades in while expanding and fades out while shrinking, inside the
            // fixed-height row above.
            AnimatedVisibility(
                visible = isMonthVisible,
                enter = fadeIn().plus(expandVertically()),
                exit = fadeOut().plus(shrinkVertically())
            ) {
                UrText(
                    modifier = Modifier.animateContentSize(),
                    text = monthFormatter(item.rate.leniencyDay),
                    color = textColor,
                    textStyle = getThemeTypo().labelSmall
                )
            }
        }
    }
}
