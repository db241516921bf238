package com.elterel.unitedrentals.settings.views

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.settings.viewdata.DeveloperOptionsViewData

@Composable
private fun ExceptionList(
    data: DeveloperOptionsViewData,
) {
    DeveloperOptionsCard(
        stringResource(R.string.exceptions_list),
    ) {
        ExceptionsList(
            data.exceptionsItemsList,
            data.shareExceptions,
            data.clearAllExceptionsMessages,
        )
    }
}

@Composable
private fun RemoteConfig(
    configData: State<String>,
) {
    DeveloperOptionsCard(
        stringResource(R.string.remote_config_data),
    ) {
        // Reading value inside this content lambda rather than in the caller ties recomposition to
        // the lambda, so a changed config string redraws only this section.
        RemoteConfigDataSection(configData.value ?: "")
    }
}

@Composable
private fun MaintenanceMode(
    data: DeveloperOptionsViewData,
) {
    DeveloperOptionsCard(
        stringResource(R.string.maintenance_options_label),
    ) {
        MaintenanceOptionsSection(
            0,
            10,
            0,
            data.onSendMaintenanceEvent,
        )
    }
}

@Composable
private fun MoreOptions(
    data: DeveloperOptionsViewData,
) {
    DeveloperOptionsCard(
        stringResource(R.string.more_options_label),
    ) {
        // Named arguments keep each launch callback bound to its own action; a positional swap
        // between callbacks of the same type would still compile.
        MoreOptionsSection(
            launchBiometricsVerification = data.launchBiometricsVerification,
            launchBackOfficeFlow = data.launchBackOfficeFlow,
            launchLandingPagePreview = data.launchLandingPagePreview,
            launchAppInspection = data.launchAppInspection,
        )
    }
}
