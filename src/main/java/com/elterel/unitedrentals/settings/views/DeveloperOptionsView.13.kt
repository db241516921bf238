package com.elterel.unitedrentals.settings.views

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTextButton
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import com.elterel.unitedrentals.util.ui.theme.urButtonContentPadding
import kotlin.math.roundToInt

// Snaps the slider value to one decimal and stores the remaining extra timeout minutes
private fun maintenanceSliderValueChange(
    dragMinutes: MutableFloatState,
    roundedMinutes: MutableIntState,
    initialExtra: Int,
    value: Float
) {
    // Keeps one decimal, so a slider value of 2.34 becomes 23 tenths and is shown as 2.3.
    val newMinutes = (value * 10).roundToInt() / 10f
    dragMinutes.floatValue = newMinutes
    // This counts tenths rather than whole minutes, so 2.34 gives 23. With initialExtra 30 the
    // stored extra timeout becomes 7.
    val rounded = (value * 10).roundToInt()
    RefreshDebugOptions.timeoutExtraMinutes = initialExtra - rounded
    roundedMinutes.intValue = rounded
}

private fun notifyMaintenanceValue(
    onMaintenanceValue: (Int) -> Unit,
    roundedMinutes: MutableIntState
) {
    // Sends the tenths count kept in roundedMinutes, not the snapped float value.
    onMaintenanceValue(roundedMinutes.intValue)
}

@Composable
fun RemoteConfigDataSection(
    value: String
) {
    // Plain remember, not rememberSaveable, so the section goes back to collapsed whenever it
    // leaves composition.
    val expanded = remember { mutableStateOf(false) }
    val label = if (expanded.value) R.string.collapse_label else R.string.expand
    val text = stringResource(label)
    val maxLines = if (expanded.value) Int.MAX_VALUE else 8
    val icon = if (expanded.value) {
        Icons.Default.ExpandLess
    } else {
        Icons.Default.ExpandMore
    }
    // animateContentSize comes before height, so switching between the fixed 200.dp and unbounded
    // height is animated.
    Box(
        modifier = Modifier
            .animateContentSize()
            .height(if (expanded.value) Dp.Infinity else 200.dp)
            .background(themeColor.surfaceContainer)
    ) {
        UrTextButton(
            modifier = Modifier.align(Alignment.TopEnd),
            buttonContent = text.uppercase(),
            buttonContentPadding = urButtonContentPadding,
            icon = icon,
            onClick = { expanded.value = !expanded.value }
        )
        Column(
            modifier = Modifier
                .padding(spacing.default)
                .fillMaxWidth(),
            horizontalAlignment = Alignment.End
        ) {
            // The Box draws the column on top of the toggle button, and this spacer keeps the text
            // from starting right at the top edge.
            Spacer(modifier = Modifier.height(spacing.default))
            UrText(
                text = value,
                textColor = themeColor.onSurface,
                textStyle = themeTypo.bodyMedium,
                maxLines = maxLines,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}
