package com.elterel.unitedrentals.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.equipment.requestpickup.leniencyslider.LeniencyItem
import com.elterel.unitedrentals.invoices.utils.ShimmerAnimLine
import com.elterel.unitedrentals.ratecalendar.LeniencyType
import com.elterel.unitedrentals.util.ui.theme.getSpacing
import com.elterel.unitedrentals.util.ui.theme.getThemeColor

/**
 * Draws the check mark button for a leniency option, a shimmering loading pill,
 * and the padding modifier chosen for each leniency type.
 */

@Composable
private fun CheckButton(item: LeniencyItem) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(getSpacing().small),
        contentAlignment = Alignment.Center,
    ) {
        // A 12dp radius on a 24dp box makes a circle. It is filled when selected and outlined when
        // not.
        Box(
            modifier =
                Modifier
                    .size(24.dp)
                    .background(
                        color = if (item.isSelected.value) getThemeColor().primary else Color.Transparent,
                        shape = RoundedCornerShape(12.dp),
                    ).then(
                        if (!item.isSelected.value) {
                            Modifier.border(
                                width = 2.dp,
                                color = getThemeColor().outline,
                                shape = RoundedCornerShape(12.dp),
                            )
                        } else {
                            // The plain Modifier adds nothing here, so a selected item gets no
                            // border.
                            Modifier
                        },
                    ),
            contentAlignment = Alignment.Center,
        ) {
            if (item.isSelected.value) {
                Icon(
                    imageVector = Icons.Default.Check,
                    contentDescription = "Selected",
                    modifier = Modifier.size(18.dp),
                    tint = Color.White,
                )
            }
        }
    }
}

@Composable
private fun LoadingPill(itemWidth: Dp) {
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        val color = getThemeColor().outline.copy(alpha = 0.5f)
        // A 16dp radius on a 28dp-high bar is more than half its height, so the clipped ends come
        // out fully round.
        Box(
            modifier =
                Modifier.clip(RoundedCornerShape(16.dp)),
            contentAlignment = Alignment.TopStart,
        ) {
            // Example: an itemWidth of 48dp gives a 40dp bar, centred with 4dp free on each side.
            ShimmerAnimLine(
                itemWidth - 8.dp,
                height = 28.dp,
                color = color,
            )
        }
    }
}

@Composable
fun Modifier.leniencyPadding(leniencyType: LeniencyType): Modifier =
    when (leniencyType) {
        // Only START, MIDDLE and END differ: laid side by side, a START, MIDDLE…, END run has no
        // inner gaps, only 2dp at its outer ends. The other types keep 2dp on both sides.
        LeniencyType.NORMAL -> this.padding(horizontal = 2.dp)
        LeniencyType.SINGLE_LENIENCY -> this.padding(horizontal = 2.dp)
        // Start side only, so this cell joins the next one edge to edge.
        LeniencyType.START_LENIENCY -> this.padding(start = 2.dp)
        // No padding on either side, so the cell touches both neighbours.
        LeniencyType.MIDDLE_LENIENCY -> this.padding(0.dp)
        LeniencyType.END_LENIENCY -> this.padding(end = 2.dp)
        LeniencyType.NONE -> this.padding(horizontal = 2.dp)
    }
