package com.elterel.unitedrentals.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.ratecalendar.LeniencyType
import com.elterel.unitedrentals.util.ui.theme.UrAppTheme
import com.elterel.unitedrentals.util.ui.theme.customLightColors
import com.elterel.unitedrentals.util.ui.theme.darkGrey
import com.elterel.unitedrentals.util.ui.theme.deepBlue
import org.threeten.bp.LocalDate

/**
 * Corner rounding per leniency position, so a run START, MIDDLE..., END reads as one pill 8dp
 * round at both outer ends.
 */
fun LeniencyType.shape(): RoundedCornerShape = when (this) {
    LeniencyType.START_LENIENCY -> RoundedCornerShape(
        topStart = 8.dp,
        topEnd = 0.dp,
        bottomEnd = 0.dp,
        bottomStart = 8.dp
    )
    // Inner cells of a run stay square to join their neighbours flush.
    LeniencyType.MIDDLE_LENIENCY -> RoundedCornerShape(0.dp)
    LeniencyType.END_LENIENCY -> RoundedCornerShape(
        topStart = 0.dp,
        topEnd = 8.dp,
        bottomEnd = 8.dp,
        bottomStart = 0.dp
    )
    // Stand-alone cells round all four corners.
    LeniencyType.NORMAL, LeniencyType.SINGLE_LENIENCY -> RoundedCornerShape(8.dp)
    // No leniency: square, and paired with a transparent color so nothing shows.
    LeniencyType.NONE -> RoundedCornerShape(0.dp)
}

/**
 * Composable because customLightColors.primaryLow comes from the theme.
 */
@Composable
fun LeniencyType.color(): Color = when (this) {
    LeniencyType.NORMAL -> deepBlue
    // All leniency positions share one fill so a run shows as one band, set apart from the
    // deepBlue of a normal day.
    LeniencyType.SINGLE_LENIENCY, LeniencyType.START_LENIENCY, LeniencyType.MIDDLE_LENIENCY, LeniencyType.END_LENIENCY -> customLightColors.primaryLow
    LeniencyType.NONE -> Color.Transparent
}

/**
 * Border with thick outer edges and thin inner ones for cells laid out in a row.
 */
@Composable
private fun Modifier.cellBorder(
    isFirst: Boolean,
    isLast: Boolean
): Modifier {
    val color = darkGrey

    // Keyed on the edge flags only; the draw lambda reads size at draw time, so a resize needs no
    // new lambda.
    val drawBorder: DrawScope.() -> Unit = remember(isFirst, isLast) {
        {
            // Top and bottom lines sit on y = 0 and y = height, so only half of each 2dp stroke
            // (1dp) lands inside the cell.
            val strokeWidth = 2.dp.toPx()
            // A stroke is centred on its line, so two neighbouring cells each drawing 1dp on their
            // shared edge overlap into one 1dp divider, while outer edges stay 2dp.
            val strokeWidthSelected = 1.dp.toPx()

            // Top Border
            drawLine(
                color = color,
                start = androidx.compose.ui.geometry.Offset(0f, 0f),
                end = androidx.compose.ui.geometry.Offset(size.width, 0f),
                strokeWidth = strokeWidth
            )

            // Bottom Border
            drawLine(
                color = color,
                start = androidx.compose.ui.geometry.Offset(0f, size.height),
                end = androidx.compose.ui.geometry.Offset(size.width, size.height),
                strokeWidth = strokeWidth
            )

            // Left Border
            drawLine(
                color = color,
                start = androidx.compose.ui.geometry.Offset(0f, 0f),
                end = androidx.compose.ui.geometry.Offset(0f, size.height),
                strokeWidth = if (isFirst) strokeWidth else strokeWidthSelected
            )

            // Right Border
            drawLine(
                color = color,
                start = androidx.compose.ui.geometry.Offset(size.width, 0f),
                end = androidx.compose.ui.geometry.Offset(size.width, size.height),
                strokeWidth = if (isLast) strokeWidth else strokeWidthSelected
            )
        }
    }

    // drawBehind paints before the content of this modifier chain, so the borders sit under
    // whatever the cell draws.
    return this.drawBehind(drawBorder)
}

/**
 * Placeholder cell of fixed size, 100dp by 120dp, shown while a rate is being fetched.
 */
@Composable
private fun LoadingRateItem(isFirst: Boolean, isLast: Boolean, borderColor: Color = Color.LightGray) {
    // Cache the drawBehind lambda to avoid recreating it on every recomposition
    val drawBorder: DrawScope.() -> Unit = remember(isFirst, isLast, borderColor) {
        {
            // 1dp for every edge, unlike cellBorder, since no shared edge is drawn twice here.
            val strokeWidth = 1.dp.toPx()
            val top = 0f
            val bottom = size.height

            // Top border
            drawLine(
                color = borderColor,
                start =
                androidx.compose.ui.geometry
                    .Offset(0f, top),
                end =
                androidx.compose.ui.geometry
                    .Offset(size.width, top),
                strokeWidth = strokeWidth
            )
            // Bottom border
            drawLine(
                color = borderColor,
                start =
                androidx.compose.ui.geometry
                    .Offset(0f, bottom),
                end =
                androidx.compose.ui.geometry
                    .Offset(size.width, bottom),
                strokeWidth = strokeWidth
            )
            // Left border
            if (isFirst) {
                // Only the first cell draws a left edge and only the last a right edge, so a row
                // of loading cells reads as one outlined strip with no inner dividers.
                drawLine(
                    color = borderColor,
                    start =
                    androidx.compose.ui.geometry
                        .Offset(0f, top),
                    end =
                    androidx.compose.ui.geometry
                        .Offset(0f, bottom),
                    strokeWidth = strokeWidth
                )
            }
            // Right border
            if (isLast) {
                // Same rule for the right edge; a single cell (isFirst and isLast) gets a full
                // box.
                drawLine(
                    color = borderColor,
                    start =
                    androidx.compose.ui.geometry
                        .Offset(size.width, top),
                    end =
                    androidx.compose.ui.geometry
                        .Offset(size.width, bottom),
                    strokeWidth = strokeWidth
                )
            }
        }
    }

    // Background follows drawBehind, so the 30% tint is painted over the inner half of each border
    // line while the outer half stays untinted.
    Box(
        modifier =
        Modifier
            .width(100.dp)
            .height(120.dp)
            .drawBehind(drawBorder)
            .background(Color.LightGray.copy(alpha = 0.3f)),
        contentAlignment = Alignment.Center
    ) {
        // Fixed "..." text as the loading marker; no rate is known yet.
        Text(
            text = "...",
            color = Color.Gray
        )
    }
}

// ==================== PREVIEWS ====================

@Preview(showBackground = true, backgroundColor = 0xFFF5F5F5, heightDp = 200)
@Composable
private fun RateItemSingleLeniencyPreview() {
    val testDate = LocalDate.of(2025, 10, 10)
    val leniencyItem = com.elterel.unitedrentals.equipment.requestpickup.leniencyslider.LeniencyItem(
        item =
        com.elterel.unitedrentals.ratecalendar.RateCalendarListItem(
            leniencyType = com.elterel.unitedrentals.ratecalendar.LeniencyType.SINGLE_LENIENCY,
            rate = 125.0,
            date = testDate
        ),
        isAvailable = mutableStateOf(true),
        isLoading = mutableStateOf(false),
        isSelectable = mutableStateOf(true)
    )
    UrAppTheme {
        RateItemSingleLeniency(item = leniencyItem)
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFF5F5F5, name = "Start Leniency")
@Composable
private fun RateItemStartLeniencyPreview() {
    val testDate = LocalDate.of(2025, 10, 10)
    // Same date and rate as the single preview; only the leniency type differs.
    val leniencyItem = com.elterel.unitedrentals.equipment.requestpickup.leniencyslider.LeniencyItem(
        item =
        com.elterel.unitedrentals.ratecalendar.RateCalendarListItem(
            leniencyType = com.elterel.unitedrentals.ratecalendar.LeniencyType.START_LENIENCY,
            rate = 125.0,
            date = testDate
        ),
        isAvailable = mutableStateOf(true),
        isLoading = mutableStateOf(false),
        isSelectable = mutableStateOf(true)
    )
    UrAppTheme {
        RateItemStartLeniency(item = leniencyItem)
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFF5F5F5, name = "Middle Leniency")
@Composable
private fun RateItemMiddleLeniencyPreview() {
    val testDate = LocalDate.of(2025, 10, 11)
    val leniencyItem = com.elterel.unitedrentals.equipment.requestpickup.leniencyslider.LeniencyItem(
        item =
        com.elterel.unitedrentals.ratecalendar.RateCalendarListItem(
            leniencyType = com.elterel.unitedrentals.ratecalendar.LeniencyType.MIDDLE_LENIENCY,
            rate = 125.0,
            date = testDate
        ),
        isAvailable = mutableStateOf(true),
        isLoading = mutableStateOf(false),
        isSelectable = mutableStateOf(true)
    )
    UrAppTheme {
        RateItemMiddleLeniency(item = leniencyItem)
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFF5F5F5, name = "End Leniency")
@Composable
private fun RateItemEndLeniencyPreview() {
    val testDate = LocalDate.of(2025, 10, 11)
    // Built with isAvailable false, unlike the other leniency previews.
    val leniencyItem = com.elterel.unitedrentals.equipment.requestpickup.leniencyslider.LeniencyItem(
        item =
        com.elterel.unitedrentals.ratecalendar.RateCalendarListItem(
            leniencyType = com.elterel.unitedrentals.ratecalendar.LeniencyType.END_LENIENCY,
            rate = 125.0,
            date = testDate
        ),
        isAvailable = mutableStateOf(false),
        isLoading = mutableStateOf(false),
        isSelectable = mutableStateOf(true)
    )
    UrAppTheme {
        RateItemEndLeniency(item = leniencyItem)
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFF5F5F5, name = "Unavailable")
@Composable
private fun RateItemUnavailablePreview() {
    val testDate = LocalDate.of(2025, 10, 12)
    // NORMAL type with isAvailable false.
    val leniencyItem = com.elterel.unitedrentals.equipment.requestpickup.leniencyslider.LeniencyItem(
        item =
        com.elterel.unitedrentals.ratecalendar.RateCalendarListItem(
            leniencyType = com.elterel.unitedrentals.ratecalendar.LeniencyType.NORMAL,
            rate = 125.0,
            date = testDate
        ),
        isAvailable = mutableStateOf(false),
        isLoading = mutableStateOf(false),
        isSelectable = mutableStateOf(true)
    )
    UrAppTheme {
        RateItemUnavailable(item = leniencyItem)
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFF5F5F5, name = "Loading")
@Composable
private fun LoadingRateItemPreview() {
    UrAppTheme {
        LoadingRateItem(isFirst = true, isLast = true)
    }
}
