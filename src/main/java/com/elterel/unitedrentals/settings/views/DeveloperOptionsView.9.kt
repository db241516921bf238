package com.elterel.unitedrentals.settings.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.urshared.feature.registration.service.RegistrationService
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import org.koin.compose.koinInject

@Composable
private fun PendingTermsAcceptanceRow(registrationService: RegistrationService = koinInject()) {
    // null while loading; a failed lookup is shown as "no"
    val hasPending by produceState<Boolean?>(initialValue = null) {
        // With no keys, the lookup runs once each time this row enters composition, not on every
        // recomposition.
        value = runCatching { registrationService.hasPendingTermsAcceptance() }.getOrDefault(false)
    }
    val text = when (hasPending) {
        true -> "yes"
        false -> "no"
        null -> "…"
    }
    Row(
        modifier = Modifier
            .background(themeColor.surfaceContainer)
            .padding(spacing.default),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weights 4f and 1f split the row's width 4:1 between label and value, so the label gets
        // four fifths of the width.
        UrText(
            text = "Pending ToU acceptance",
            modifier = Modifier
                .padding(end = spacing.small)
                .weight(4f),
            style = themeTypo.bodyMedium
        )
        UrText(
            text = text,
            modifier = Modifier.weight(1f),
            style = themeTypo.bodyMedium.bolded()
        )
    }
}

@Composable
private fun OrsErrorsSwitchSection(isTurnedOn: Boolean, onChange: (Boolean) -> Unit) {
    val labelText = stringResource(R.string.enable_ors_error_dialogs_label)
    // remember has no key, so the first label string is kept while this stays in composition; a
    // later labelText is not picked up.
    val label = remember { mutableStateOf(labelText) }
    SwitchButtonSection(isTurnedOn, onChange, label)
}

@Composable
private fun DigitalKeysMockSwitchSection(isTurnedOn: Boolean, onChange: (Boolean) -> Unit) {
    val labelText = stringResource(R.string.enable_digital_keys_mock_label)
    // Same keyless capture as the ORS label: the first labelText is kept.
    val label = remember {
        mutableStateOf(labelText)
    }
    SwitchButtonSection(isTurnedOn, onChange, label)
}
