package com.elterel.unitedrentals.settings.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.briroto.core.BriroTo
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.settings.viewdata.DeveloperOptionsViewData
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor

@Composable
private fun ShowBriroTo(
    developerOptionsViewData: DeveloperOptionsViewData,
    shouldShowBriroto: State<Boolean>,
    setShouldShowBriroto: (Boolean) -> Unit
) {
    // Composition locals can only be read during composition, so the context is captured here for
    // the click lambda below to use.
    val context = LocalContext.current
    DeveloperOptionsCard(stringResource(id = R.string.show_briroto)) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val stayPrepared = stringResource(id = R.string.enable_briroto)
            // Without keys, remember keeps the first label string, so later recompositions don't
            // reset a label the switch section may have changed.
            val labelState = remember { mutableStateOf(stayPrepared) }
            // Reading .value here makes this card recompose when the hoisted flag changes; the
            // switch only reports changes through the setter.
            SwitchButtonSection(shouldShowBriroto.value, setShouldShowBriroto, labelState)

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(themeColor.surfaceContainer),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {

                OptionButton(R.string.show_briroto, onClick = { BriroTo.launch(context) })

            }

        }

    }
}

@Composable
private fun UISystemOptions(developerOptionsViewData: DeveloperOptionsViewData) {
    DeveloperOptionsCard("UI Design System") {
        Box(
            modifier = Modifier
                .background(themeColor.surfaceContainer),
            contentAlignment = Alignment.TopStart
        ) {
            // FlowRow wraps the buttons onto extra rows when the width runs out, instead of
            // clipping them.
            FlowRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(spacing.small),
                horizontalArrangement = Arrangement.SpaceEvenly
            ) {

                OptionButton("Typography", developerOptionsViewData.onTypographyClicked)

                OptionButton("Colors", developerOptionsViewData.onColorsClicked)

                OptionButton("Date and time", developerOptionsViewData.onDateTimeClicked)

            }

        }
    }
}
