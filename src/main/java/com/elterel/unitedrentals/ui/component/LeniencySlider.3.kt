package com.elterel.unitedrentals.ui.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TimePickerDefaults
import androidx.compose.material3.TimePickerLayoutType
import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.util.ui.theme.getThemeColor

// Confirm button for time picker dialog
@Composable
private fun timePickerDialogConfirmButton(
    timePickerState: TimePickerState,
    updateTime: (Int, Int) -> Unit,
    showTimePicker: MutableState<Boolean>
) {
    // Keyed on all three inputs so the click handler is rebuilt when any of them changes. Without
    // the keys it would keep calling an old updateTime or write to an old flag.
    val onClick = remember(timePickerState, updateTime, showTimePicker) {
        {
            // The hour and minute are read when the button is clicked, not at composition, so the
            // caller gets whatever the user selected last.
            val hour = timePickerState.hour
            val minute = timePickerState.minute
            updateTime(hour, minute)
            // The dialog is hidden only after updateTime has received the chosen time.
            showTimePicker.value = false
        }
    }
    TextButton(
        onClick = onClick,
        content = { Text(stringResource(R.string.ok)) }
    )
}

// Dismiss button for time picker dialog
@Composable
private fun timePickerDialogDismissButton(showTimePicker: MutableState<Boolean>) {
    // Cancel only hides the dialog. It never calls updateTime, so the stored time stays as it was.
    val onClick = remember(showTimePicker) { { showTimePicker.value = false } }
    TextButton(
        onClick = onClick,
        content = {
            Text(stringResource(R.string.cancel))
        }
    )
}

// Time picker display for time picker dialog
@Composable
private fun timePickerDialogPicker(timePickerState: TimePickerState) {
    TimePicker(
        state = timePickerState,
        colors = TimePickerDefaults.colors(
            selectorColor = getThemeColor().primary,
            periodSelectorSelectedContainerColor = getThemeColor().primaryContainer,
            periodSelectorSelectedContentColor = getThemeColor().primary,
            periodSelectorUnselectedContentColor = getThemeColor().outline
        ),
        layoutType = TimePickerLayoutType.Vertical
    )
}

// Date picker row component
@Composable
private fun DatePickerBox(
    isEnabled: Boolean = true,
    onCalendarClick: () -> Unit = {}
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        UrText(text = stringResource(R.string.pickup_request_choose_date))

        // When disabled, the icon is dimmed to half alpha and clickable(enabled = false) ignores
        // taps, so both its look and its behavior follow isEnabled.
        val iconColor =
            if (isEnabled) getThemeColor().primary else getThemeColor().outline.copy(alpha = 0.5f)

        Icon(
            imageVector = Icons.Default.CalendarToday,
            contentDescription = stringResource(R.string.pickup_request_choose_date),
            modifier = Modifier
                .size(24.dp)
                .clickable(enabled = isEnabled, onClick = onCalendarClick),
            tint = iconColor
        )
    }
}

// Time picker row component
@Composable
private fun TimePickerBox(
    time: String,
    isEnabled: Boolean = true,
    onCalendarClick: () -> Unit = {}
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        UrText(text = stringResource(R.string.pickup_request_pickup_time))

        // Same rule as the date row: a disabled time text is dimmed and its tap is ignored.
        val textColor = if (isEnabled) {
            getThemeColor().primary
        } else {
            getThemeColor().outline.copy(alpha = 0.5f)
        }

        UrText(
            text = time,
            modifier = Modifier
                .padding(start = 8.dp)
                .clickable(enabled = isEnabled, onClick = onCalendarClick),
            color = textColor
        )
    }
}
