package com.elterel.unitedrentals.settings.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elterel.unitedrentals.customviews.compose.UrSwitch
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

// Row with a title text and a toggle whose state is kept in a remembered state.
@Composable
private fun SwitchButtonSection(
    isTurnedOn: Boolean,
    onChange: (Boolean) -> Unit,
    title: State<String>
) {
    // isTurnedOn only seeds the state on first composition; later changes to it are not picked up
    // while this stays composed.
    val isEnabled = remember { mutableStateOf(isTurnedOn) }

    // Rebuilt only when onChange changes, so the switch keeps the same callback across
    // recompositions.
    val onToggle = remember(onChange) {
        { value: Boolean ->
            isEnabled.value = value
            // The local state is set first, so the switch flips even if the caller never passes
            // back a new value.
            onChange(value)
        }
    }

    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
        modifier = Modifier
            .background(themeColor.surfaceContainer)
            .padding(spacing.default)
    ) {
        // Weights 4 to 1 give the title four fifths of the row width.
        UrText(
            text = title.value,
            modifier = Modifier
                .padding(end = spacing.small)
                .weight(4f),
            style = themeTypo.bodyMedium
        )

        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.End
        ) {
            UrSwitch(
                isChecked = isEnabled.value,
                onCheckedChanged = { onToggle(it) }
            )
        }
    }
}
