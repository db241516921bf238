/*
 * Renders the equipment usage panel as a bar chart of per-day usage values, with optional average
 * rows beneath it. EquipmentUsageGraphSection reads the flags inside EquipmentUsageGraphData and
 * shows either a shimmer or the content. The content first shows an empty or error panel if one
 * applies, and otherwise a clickable title over a card. Inside the card, Chart stacks dashed guide
 * lines behind bottom-anchored bars, and SideLegend places the scale labels beside them. Every bar
 * and legend height is derived from one graph height minus a fixed bottom legend strip.
 */
package com.elterel.unitedrentals.equipment.detail.equipmentusage.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.CustomProgressBar
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.navigation.NavigationUtils
import com.elterel.unitedrentals.equipment.detail.UsageItem
import com.elterel.unitedrentals.equipment.detail.customviews.listitem.sectionslistitems.EquipmentUsageGraphListItem
import com.elterel.unitedrentals.equipment.detail.equipmentusage.viewdata.UnitMeasureTypeViewData
import com.elterel.unitedrentals.equipment.detail.telematics.viewdata.UsagesAverageViewData
import com.elterel.unitedrentals.equipment.detail.viewdata.rental.EquipmentUsageGraphData
import com.elterel.unitedrentals.equipment.detail.viewdata.rental.EquipmentUsageViewData
import com.elterel.unitedrentals.util.compose.fadeInWithEnterSlide
import com.elterel.unitedrentals.util.ui.theme.getSpacing
import com.elterel.unitedrentals.util.ui.theme.getThemeColor
import com.elterel.unitedrentals.util.ui.theme.getThemeTypo

import java.util.Date

/**
 * Entry point for the section; the two AnimatedVisibility blocks have mutually exclusive
 * conditions on isLoading, so the shimmer and the content never show together, and a null state or
 * hidden graph shows neither.
 */
@Composable
fun EquipmentUsageGraphSection(
    item: EquipmentUsageGraphListItem,
    equipmentUsageGraphState: State<EquipmentUsageGraphData?>,
    navController: NavHostController
) {
    val stateData = equipmentUsageGraphState.value

    // Use AnimatedVisibility for shimmer and content
    AnimatedVisibility(
        visible = stateData != null && stateData.isGraphVisible.value && stateData.isLoading.value,
        enter = fadeInWithEnterSlide(),
        content = {
            EquipmentUsageShimmer()
        }
    )

    AnimatedVisibility(
        visible = stateData != null && stateData.isGraphVisible.value && !stateData.isLoading.value,
        enter = fadeInWithEnterSlide(),
        content = {
            Column {
                // The whole state holder is passed down rather than its value, so the children
                // read the current value themselves.
                EquipmentUsageGraph(item, equipmentUsageGraphState, navController)
                UsageAverageView(equipmentUsageGraphState)
            }
        }
    )
}

@Composable
private fun EquipmentUsageGraph(
    item: EquipmentUsageGraphListItem,
    equipmentUsageGraphState: State<EquipmentUsageGraphData?>,
    navController: NavHostController
) {
    // Nothing is drawn when the state holds no data yet.
    val stateView = equipmentUsageGraphState.value ?: return

    // isNotAvailable is tested before isError, so when both are true the no-data panel wins over
    // the error panel.
    when {
        // Each branch draws its panel and an indented divider, then returns early so the chart
        // below is never composed.
        stateView.isNotAvailable.value -> {
            EmptyUsageInfo(stateView.viewData.type.nameResId)
            UrHorizontalDivider(modifier = Modifier.padding(start = getSpacing().default))
            return
        }
        stateView.isError.value -> {
            // The title here is the measure type's name, as in the empty-data panel.
            ErrorUsageInfo(stateView.viewData.type.nameResId)
            UrHorizontalDivider(modifier = Modifier.padding(start = getSpacing().default))
            return
        }
    }

    // The height is held in remembered state starting at 140dp; with the 20dp bottom legend this
    // leaves 120dp for bars and guide lines.
    val graphHeight = remember { mutableStateOf(140.dp) }
    // Scale maximum for the bars; GraphBar divides the bar area height by it to get dp per usage
    // unit.
    val upperBoundValue = stateView.viewData.type.maxUsageValue
    val graphTitle = stringResource(stateView.viewData.type.nameResId)
    // The footnote under the card is only produced for the HOURS_USED measure type; for any other
    // type it is null and GraphAdditionalInfo is skipped.
    val additionalInfoLabel = if (stateView.viewData.type == UnitMeasureTypeViewData.HOURS_USED) {
        stringResource(R.string.equipment_detail_chart_note)
    } else {
        null
    }
    val viewData = stateView.viewData  // Direct access to EquipmentUsageViewData

    // Memoize the click handler to avoid creating lambdas during recomposition
    val onClickEquipmentUsage = remember(item, navController) {
        {
            // The item's own callback runs first, if set, and then navigation to the fixed
            // "hours_used" route happens whatever the measure type.
            item.onClick?.invoke()
            NavigationUtils.navigateSafely(navController, "hours_used")
        }
    }

    Box(
        modifier = Modifier
            .clickable(
                onClick = onClickEquipmentUsage
            )
            .fillMaxWidth()
    ) {
        Column(
            modifier = Modifier.padding(all = getSpacing().default)
        ) {
            GraphTitle(graphTitle)

            // While loading, a progress bar takes the chart card's place under the title.
            if (stateView.isLoading.value) {
                CustomProgressBar()
            } else {
                GraphCard(
                    viewData.sideLegendValues,
                    viewData.graphList,
                    graphHeight.value,
                    upperBoundValue,
                    additionalInfoLabel
                )
            }
        }
    }
}

/**
 * Empty-data variant: the measure type's title with the no-data message.
 */
@Composable
private fun EmptyUsageInfo(nameResId: Int) {
    ErrorOrEmptyUsageInfo(
        stringResource(nameResId),
        stringResource(R.string.equipment_details_chart_no_data_message)
    )
}

/**
 * Error variant: same layout as the empty panel, with the error message as body.
 */
@Composable
private fun ErrorUsageInfo(nameResId: Int) {
    ErrorOrEmptyUsageInfo(
        stringResource(nameResId),
        stringResource(R.string.equipment_details_chart_error_message)
    )
}

// Shows the graph title with a message in place of the chart.
@Composable
private fun ErrorOrEmptyUsageInfo(graphTitle: String, body: String) {
    Box(
        modifier = Modifier.fillMaxWidth()
    ) {
        Column(
            modifier = Modifier.padding(all = getSpacing().default )
        ) {
            PrometoTitle(
                text = graphTitle,
                modifier = Modifier.padding( bottom = getSpacing().default )
            )

            UrText(
                text = body,
                style = getThemeTypo().bodyLarge,
            )
        }
    }
}

/**
 * One row is emitted per average entry; a null view data, null list or empty list emits nothing.
 */
@Composable
private fun UsageAverageView(equipmentUsageGraphState: State<EquipmentUsageGraphData?>) {
    equipmentUsageGraphState.value?.viewData?.usagesAverage?.forEach { usageAverage ->
        AverageUsageItemView(usageAverage)
    }
}

/**
 * Each row shows the name on the left and the value on the right in the outline color, followed by
 * a full-width divider.
 */
@Composable
private fun AverageUsageItemView(usageAverage: UsagesAverageViewData) {
    Column(
        modifier = Modifier.padding(start = getSpacing().default),
    ) {
        Column(
            modifier = Modifier
                .padding(vertical = getSpacing().default)
                .padding(end = getSpacing().default),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                UrText(
                    text = usageAverage.name,
                    style = getThemeTypo().bodyLarge,
                )
                UrText(
                    text = usageAverage.value,
                    style = getThemeTypo().bodyLarge,
                    color = getThemeColor().outline,
                )
            }
            // The alert line appears only when the alert is non-null and non-empty; it is
            // right-aligned, uppercased and drawn in the error color.
            usageAverage.alert?.takeIf { it.isNotEmpty() }?.let { alert ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    UrText(
                        text = alert.uppercase(),
                        color = getThemeColor().error,
                        style = getThemeTypo().bodyMedium
                    )
                }
            }
        }
        UrHorizontalDivider()
    }
}

/**
 * The chevron has no content description, so accessibility services treat it as decorative next to
 * the title.
 */
@Composable
private fun GraphTitle(graphTitle: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = getSpacing().large),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        PrometoTitle(graphTitle)
        Icon(
            imageVector = Icons.Default.ChevronRight,
            contentDescription = null,
            tint = getThemeColor().primary,
        )
    }
}

/**
 * Lays the chart and the side legend side by side; the chart takes all width left over by the
 * legend through weight(1f).
 */
@Composable
private fun GraphCard(
    sideLegendValues: List<String>,
    graphUsageList: List<UsageItem>,
    graphHeight: Dp,
    upperBound: Double,
    infoLabel: String?
) {
    // Fixed strip under the bars for the day labels; both Chart and SideLegend subtract it so the
    // scale lines up with the bar area.
    val bottomLegendHeight = 20.dp

    Card(
        shape = RoundedCornerShape(4.dp),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(
            modifier = Modifier.background(color = getThemeColor().surface)
        ) {
            Column(
                modifier = Modifier.padding(all = getSpacing().default)
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Chart(
                        graphUsageList,
                        graphHeight,
                        bottomLegendHeight,
                        upperBound,
                        modifier = Modifier.weight(1f)
                    )

                    // Legend height is the graph height minus the bottom strip, e.g. 140dp - 20dp
                    // = 120dp, so its first and last labels align with the top and bottom guide
                    // lines.
                    SideLegend(
                        sideLegendValues,
                        graphHeight - bottomLegendHeight,
                        modifier = Modifier
                    )
                }
            }

            // Only HOURS_USED supplies a label, so only that type gets the footnote and its extra
            // bottom spacing.
            if (infoLabel != null) {
                GraphAdditionalInfo(infoLabel)
            }
        }
    }
}

@Composable
private fun GraphAdditionalInfo(label: String) {
    Column(
        modifier = Modifier.padding(horizontal = getSpacing().default)
    ) {
        UrText(
            text = label,
            style = getThemeTypo().bodyMedium,
            color = getThemeColor().outline
        )

        Spacer(modifier = Modifier.height(getSpacing().extraLarge))
    }
}

/**
 * Draws the guide lines first and the bars second inside one Box, so the bars paint over the
 * lines.
 */
@Composable
private fun Chart(
    graphUsageItems: List<UsageItem>,
    graphHeight: Dp,
    bottomLegendHeight: Dp,
    graphUpperBound: Double,
    modifier: Modifier
) {
    Box(
        modifier = modifier.height(graphHeight),
        contentAlignment = Alignment.TopCenter
    ) {
        // One guide-line column is built per usage item, so the guide-line layout follows the
        // number of bars.
        HorizontalDashedLinesBackground(
            graphHeight,
            bottomLegendHeight,
            graphUsageItems.count()
        )

        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.SpaceBetween,
            modifier = Modifier
                .fillMaxWidth()
                .height(graphHeight)
                .padding(horizontal = getSpacing().small)
        ) {
            // Each item gets an equal-weight column holding its bar above its day label, so N
            // items split the row width into N equal slots.
            graphUsageItems.forEach { usageItem ->
                Column(
                    modifier = Modifier.weight(1f),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    GraphBar(
                        graphHeight,
                        bottomLegendHeight,
                        graphUpperBound,
                        usageItem.equipmentUsage
                    )
                    BottomLegendElement(usageItem.dayShort, bottomLegendHeight)
                }
            }
        }
    }
}

/**
 * Builds the horizontal guide lines over the bar area only, excluding the bottom legend strip.
 */
@Composable
private fun HorizontalDashedLinesBackground(
    graphHeight: Dp,
    bottomLegendHeight: Dp,
    count: Int
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
        modifier = Modifier
            .height(graphHeight - bottomLegendHeight)
    ) {
        // Each column stacks three lines: solid at the top, dashed in the middle, solid at the
        // bottom.
        repeat(count) {
            Column(
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                // The first two line boxes share the same weight and split the space evenly, while
                // the last box has no weight and keeps its 1dp canvas height. With a 120dp area,
                // lines sit at about 0dp, 59.5dp and 119dp.
                val modifier = Modifier.weight(1f)
                LineContainer(
                    modifier = modifier,
                    dashedLine = false
                )

                LineContainer(
                    modifier = modifier,
                    dashedLine = true
                )

                LineContainer(
                    dashedLine = false
                )
            }
        }
    }
}

/**
 * Draws one gray 1px-stroke line along the top edge (y = 0) of a full-width 1dp canvas.
 */
@Composable
private fun LineContainer(modifier: Modifier = Modifier, dashedLine: Boolean = false) {
    Box(
        modifier = modifier
    ) {
        // Remembered per dashedLine value, so the draw lambda is rebuilt only when the flag
        // changes, not on every recomposition.
        val onDrawLine: DrawScope.() -> Unit = remember(dashedLine) {
            {
                // Dashed lines use 10px dashes with 10px gaps; the solid case passes zero-length
                // intervals.
                val pathEffectParam = if (dashedLine) {
                    10f
                } else {
                    0f
                }

                drawLine(
                    color = Color.Gray,
                    start = Offset(0f, 0f),
                    end = Offset(size.width, 0f),
                    pathEffect = PathEffect.dashPathEffect(floatArrayOf(pathEffectParam, pathEffectParam), 0f)
                )
            }
        }

        Canvas(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp),
            onDraw = onDrawLine
        )
    }
}

/**
 * The label is clipped to one line and held at the legend strip height, so long date text cannot
 * push the bars up.
 */
@Composable
private fun BottomLegendElement(
    shortDate: String,
    height: Dp
) {
    UrText(
        text = shortDate,
        modifier = Modifier.height(height),
        maxLines = 1,
        style = getThemeTypo().labelMedium,
        textAlign = TextAlign.Center
    )
}

/**
 * Draws one bar anchored to the bottom of the bar area, with its height scaled to the upper bound.
 */
@Composable
private fun GraphBar(
    graphHeight: Dp,
    bottomLegendHeight: Dp,
    upperBound: Double,
    barValue: Int?
) {
    BoxWithConstraints(
        modifier = Modifier
            .height(graphHeight - bottomLegendHeight),
        contentAlignment = Alignment.TopCenter,
    ) {
        val barHeight: Dp

        // Dividing Dp by Dp gives a plain Float, the dp per usage unit. For example, a 120dp area
        // with an upper bound of 24 gives 5, so a value of 12 becomes a 60dp bar.
        val computation = maxHeight / upperBound.toFloat().dp
        // A null value gives a zero-height bar; NoDataLabel then shows text in its place.
        barHeight = barValue?.let {
            (it * computation).dp
        } ?: 0.dp

        Column() {
            // The weighted empty spacer takes all height not used by the label and bar, pushing
            // both to the bottom so bars grow upward from a common baseline.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .width(20.dp)
            )

            NoDataLabel(barValue)

            Box(
                modifier = Modifier
                    .height(barHeight)
                    .width(20.dp)
                    .background(getThemeColor().primary, RoundedCornerShape(topStart = 4.dp, topEnd = 4.dp))
            )
        }
    }
}

/**
 * Only a null value shows the two-line no-data text; a value of 0 draws a zero-height bar with no
 * label.
 */
@Composable
private fun NoDataLabel(barValue: Int?) {
    if (barValue == null) {
        UrText(
            text = stringResource(R.string.no_data_two_lines),
            modifier = Modifier.padding(
                bottom = getSpacing().nano
            ),
            maxLines = 2,
            style = getThemeTypo().labelSmall.copy(
                letterSpacing = 0.sp
            ),
            color = getThemeColor().outline,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * SpaceBetween puts the first label at the top and the last at the bottom, so the list must run
 * from highest to lowest value, as in the preview's 18, 12, 6, 0.
 */
@Composable
private fun SideLegend(legendValues: List<String>, graphHeight: Dp, modifier: Modifier) {
    Column(
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start,
        modifier = modifier.height(graphHeight)
    ) {
        legendValues.forEach { legendValue ->
            UrText(
                text = legendValue,
                color = getThemeColor().outline,
                style = getThemeTypo().labelMedium
            )
        }
    }
}

/**
 * Placeholder shown while loading: a 196dp-tall box as wide as the incoming constraints, with 10dp
 * padding.
 */
@Composable
private fun EquipmentUsageShimmer() {
    BoxWithConstraints {
        // maxWidth is already in dp, so its raw value turned back into dp gives the same width.
        val screenWidthPx = maxWidth.value

        ShimmerEffectBox(
            modifier = Modifier
                .height(196.dp)
                .width(screenWidthPx.dp)
                .padding(10.dp),
        )
    }
}

/**
 * Renders the loading placeholder on its own in the preview pane.
 */
@Preview
@Composable
private fun EquipmentUsageShimmerPreview() {
    EquipmentUsageShimmer()
}

// Sample data to preview and test the graph view UI
@Preview
@Composable
private fun EquipmentUsageGraphPreview() {
    // This state is passed as isError; it stays false, so the preview never shows the error panel.
    val equipmentUsageGraphData = remember {
        mutableStateOf(false)
    }
    // Starts true and is never changed here, so the preview section shows the shimmer rather than
    // the bars.
    val isShimmerLoading = remember {
        mutableStateOf(true)
    }

    // Covers the bar cases: a zero value that draws no visible bar, small and large values, and a
    // null value that shows the no-data label.
    val graphList = listOf<UsageItem>(
        UsageItem(
            Date(), "1/26", "1/26", 0
        ),
        UsageItem(
            Date(), "1/25", "1/25", 1
        ),
        UsageItem(
            Date(), "1/24", "1/24", 94
        ),
        UsageItem(
            Date(), "1/23", "1/23", 130
        ),
        UsageItem(
            Date(), "1/22", "1/22", 12
        ),
        UsageItem(
            Date(), "1/21", "1/21", null
        ),
    )

    // The same list fills both list arguments; HOURS_USED makes the chart footnote appear once the
    // content shows.
    val equipmentUsageGraphState = remember {
            mutableStateOf(
                EquipmentUsageGraphData(
                    viewData = EquipmentUsageViewData(
                        graphList,
                        graphList,
                        UnitMeasureTypeViewData.HOURS_USED,
                        listOf("18", "12", "6", "0"),
                        emptyList()
                    ),
                    isGraphVisible = mutableStateOf(true),
                    isLoading = isShimmerLoading,
                    isError = equipmentUsageGraphData,
                    isNotAvailable = mutableStateOf(false)
                )
            )
    }
    val item = EquipmentUsageGraphListItem(
        dailyEquipmentUsage = emptyList(),
        chartMinText = "chartMinText"
    )
    EquipmentUsageGraphSection(
        item = item,
        equipmentUsageGraphState = equipmentUsageGraphState,
        navController = rememberNavController()
    )
}
