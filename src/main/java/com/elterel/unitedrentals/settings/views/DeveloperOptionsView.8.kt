package com.elterel.unitedrentals.settings.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.settings.ExceptionMessageListItem
import com.elterel.unitedrentals.settings.viewdata.DeveloperOptionsViewData
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

@Composable
private fun CrashlyticsSwitchSection(isTurnedOn: Boolean, onChange: (Boolean) -> Unit) {
    val onPositive =
        stringResource(R.string.crashlytics_button_label_turn_off)
    val onNegative =
        stringResource(R.string.crashlytics_button_label_turn_on)
    // Seeded once from isTurnedOn because remember has no keys. After that, the title changes only
    // through onChangeInterceptor.
    val crashlyticsSwitchTitle =  remember {
        mutableStateOf(
            getCrashlyticsButtonTitle(
                isTurnedOn,
                onPositive,
                onNegative
            )
        )
    }

    // Keyed on the labels and onChange so a new callback or newly resolved strings rebuild the
    // interceptor. The title is updated before the change is forwarded.
    val onChangeInterceptor: (Boolean) -> Unit = remember(onPositive, onNegative, onChange) {
        {
            crashlyticsSwitchTitle.value =
                getCrashlyticsButtonTitle(it, onPositive, onNegative)
            onChange(it)
        }
    }

    SwitchButtonSection(isTurnedOn, onChangeInterceptor, crashlyticsSwitchTitle)
}

@Composable
fun ExceptionItemView(item: ExceptionMessageListItem, onClick: (String) -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick(item.message) },
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(spacing.small),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            UrText(
                text = item.formattedDateTime,
                color = themeColor.primary,
                style = themeTypo.labelMedium
            )

            // The start padding keeps the message apart from the timestamp.
            UrText(
                text = item.message,
                modifier = Modifier.padding(start = spacing.small),
                color = themeColor.primary,
                style = themeTypo.labelMedium
            )
        }
    }
}

@Composable
private fun ForceProfileRefreshSwitchSection() {
    val title = remember { mutableStateOf("Force profile refresh on foreground (ToU)") }
    // Read from RefreshDebugOptions only on first composition. The onChange below keeps this state
    // and the option in step.
    val checked = remember { mutableStateOf(RefreshDebugOptions.forceRefreshOnForeground) }
    // No keys are needed because the lambda captures only the remembered state and the global
    // option.
    val onChange = remember {
        { value: Boolean ->
            checked.value = value
            RefreshDebugOptions.forceRefreshOnForeground = value
        }
    }
    SwitchButtonSection(checked.value, onChange, title)
}

@Composable
private fun TermsOfUse(data: DeveloperOptionsViewData) {
    DeveloperOptionsCard("Terms of Use") {
        ForceProfileRefreshSwitchSection()
    }
}
