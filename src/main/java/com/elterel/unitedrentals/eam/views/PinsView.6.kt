package com.elterel.unitedrentals.eam.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTextButton
import com.elterel.unitedrentals.eam.viewdata.PinViewData
import com.elterel.unitedrentals.eam.viewdata.PinViewDataModel
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

// This section holds the inactive-pins list button, a pin list row, and a preview
// for the active pins header.
@Composable
fun ViewInactiveListItem(
    onViewInactivePinsClick: () -> Unit,
    enabled: Boolean = true
) {
    // The bottom gap uses spacing.default, which is larger than the spacing.small on the other
    // sides.
    UrTextButton(
        modifier = Modifier.padding(
            start = spacing.small,
            end = spacing.small,
            top = spacing.small,
            bottom = spacing.default,
        ),
        text = stringResource(R.string.eam_pins_list_active_inactive_pins_list_button_title),
        onClick = onViewInactivePinsClick,
        isEnabled = enabled,
        contentPadding = PaddingValues(spacing.small),
    )
}

@Composable
internal fun PinListItemView(
    item: PinViewDataModel,
    onItemClick: ((PinViewDataModel) -> Unit)?,
) {
    // The click modifier comes after the padding, so the touch target and ripple cover only the
    // padded inner area, not the outer spacing.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = spacing.default,
                vertical = spacing.small,
            )
            .then(
                when (onItemClick) {
                    // With no handler the row gets no click modifier at all, so it has no ripple
                    // or click semantics rather than a click that does nothing.
                    null -> Modifier
                    else -> Modifier.clickable(
                        onClick = {
                            onItemClick(item)
                        },
                    )
                },
            ),
    ) {
        UrText(
            text = item.code,
            color = themeColor.primary,
            style = themeTypo.bodyLarge,
        )
        UrText(
            text = item.note,
            color = themeColor.outline,
            style = themeTypo.labelMedium,
        )
    }
}

@Preview
@Composable
private fun ActivePinsHeaderPreview() {
    ActivePinsHeader(
        headerState = remember {
            // The header gets only counts (5 of 5) here, with empty pin lists. remember keeps the
            // same state object across recompositions.
            mutableStateOf(
                PinViewData.SuccessDisplay(
                    activePins = emptyList(),
                    inactivePins = emptyList(),
                    assignedActivePinCount = 5,
                    totalActivePinCount = 5,
                ),
            )
        },
        onViewInactivePinsClick = {},
    )
}
