package com.elterel.unitedrentals.settings.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrButton
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.util.ui.theme.getSpacing
import com.elterel.unitedrentals.util.ui.theme.getThemeColor
import com.elterel.unitedrentals.util.ui.theme.getThemeTypo
import com.elterel.unitedrentals.util.ui.theme.getUrButtonContentPadding

// Maintenance options: a button that sends the chosen value and a slider
// that picks the auto refresh time.
@Composable
fun MaintenanceOptionsSection(
    minValue: Int,
    maxValue: Int,
    initialValue: Int,
    onClick: (Int) -> Unit,
) {
    var sliderPosition by remember { mutableFloatStateOf(value = initialValue.toFloat()) }
    // Neither remember call has a key, so a later change to initialValue does not reset either
    // state once the section is on screen.
    var sliderValue by remember { mutableIntStateOf(value = initialValue) }
    // Scales the slider fraction by maxValue and truncates toward zero. For example, with maxValue
    // 10, a position of 0.5 gives 5 and 0.99 gives 9. minValue is not added to the result.
    val onSliderValueChange: (Float) -> Unit = { value ->
        sliderPosition = value
        sliderValue = (value * maxValue).toInt()
    }

    Box(
        modifier = Modifier.background(
            getThemeColor().surfaceContainer
        ),
        contentAlignment = Alignment.TopStart

    ) {
        Column(
            modifier = Modifier
                .padding(getSpacing().default),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            UrButton(
                text = stringResource(id = R.string.send_maintenance_event_label),
                onClick = { onClick.invoke(sliderValue) },
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(
                    containerColor = getThemeColor().secondary
                ),
                contentPadding = getUrButtonContentPadding()
            )

            Spacer(modifier = Modifier.height(getSpacing().default))

            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                UrText(
                    text = stringResource(id = R.string.set_auto_refresh_time),
                    color = getThemeColor().onSurface,
                    style = getThemeTypo().labelMedium
                )
                Spacer(modifier = Modifier.height(getSpacing().small))
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    UrText(
                        text = "$minValue minute",
                        color = getThemeColor().onSurface,
                        style = getThemeTypo().labelMedium
                    )
                    // Shows the converted minute value, which changes with each drag.
                    UrText(
                        text = sliderValue.toString(),
                        color = getThemeColor().onSurface,
                        style = getThemeTypo().labelMedium
                    )
                    UrText(
                        text = maxValue.toString(),
                        color = getThemeColor().onSurface,
                        style = getThemeTypo().labelMedium
                    )
                }
                // No valueRange is passed, so Slider uses its default 0f..1f range and reports
                // fractions that onSliderValueChange converts to minutes.
                Slider(
                    value = sliderPosition,
                    onValueChange = { onSliderValueChange(it) },
                    steps = maxValue - minValue,
                    colors = SliderDefaults.colors(
                        thumbColor = getThemeColor().secondary,
                        activeTrackColor = getThemeColor().secondary
                    )
                )
            }
        }
    }
}
