package com.elterel.unitedrentals.settings.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.settings.viewdata.DeveloperOptionsViewData
import com.elterel.unitedrentals.util.ui.theme.getThemeColor

@Composable
private fun Airship(data: DeveloperOptionsViewData) {
    DeveloperOptionsCard(
        title = "🛸 " + stringResource(R.string.airship_label),
    ) {
        KeyValueRow(
            labelRes = R.string.airship_project_name,
            value = data.airshipProjectName,
            data.contextMenuData,
        )
        CustomSpacer(2.dp)
        KeyValueRow(
            labelRes = R.string.airship_channel_id,
            value = data.airshipChannelId,
            data.contextMenuData,
        )
        CustomSpacer(2.dp)
        KeyValueRow(
            labelRes = R.string.airship_environment,
            value = data.airshipEnvironment,
            data.contextMenuData,
        )
        CustomSpacer(2.dp)
        KeyValueRow(
            labelRes = R.string.airship_push_opt_in,
            value = data.airshipOptIn.toString(),
            data.contextMenuData,
        )
    }
}

@Composable
private fun Firebase(
    data: DeveloperOptionsViewData,
    firebaseInstanceId: State<String?>,
) {
    DeveloperOptionsCard(title = "🔥 " + stringResource(R.string.firebase_label)) {
        // A null instance id is shown as an empty string, with no placeholder.
        KeyValueRow(
            labelRes = R.string.firebase_instance_id,
            value = firebaseInstanceId.value ?: "",
            data.contextMenuData,
        )
    }
}

@Composable
private fun AppCheck(
    data: DeveloperOptionsViewData,
    tokenState: State<String?>,
    onBackClick: () -> Unit,
) {
    // observeAsState starts from the LiveData's current value, so these stay null until one is
    // set.
    val appCheckToken = data.appCheckToken.observeAsState()
    val decodedAppCheckToken = data.appCheckTokenDecoded.observeAsState()

    DeveloperOptionsCard(
        title = "🔥 " + stringResource(R.string.app_check_label),
        onClick = onBackClick,
    ) {
        // A null token state shows the "not loaded" placeholder rather than an empty value.
        val tokenStateValue = tokenState.value ?: stringResource(R.string.firebase_secret_id_not_loaded)

        KeyValueRow(
            labelRes = R.string.firebase_app_check_token_state,
            value = tokenStateValue,
            data.contextMenuData,
        )
        // The redacted token row and the spacer above it appear only when the token is non-null
        // and non-empty, so no stray spacer is left.
        appCheckToken.value?.let {
            if (it.isNotEmpty()) {
                CustomSpacer(2.dp)
                KeyValueRowWithRedaction(
                    labelRes = R.string.app_check_token,
                    value = it,
                    data.contextMenuData,
                )
            }
        }
    }

    // The decoded token gets its own card after the App Check card, not inside it, and is skipped
    // when null or empty.
    decodedAppCheckToken.value?.let {
        if (it.isNotEmpty()) {
            DeveloperOptionsCard(title = "🔍 " + stringResource(R.string.decoded_app_check_token)) {
                RemoteConfigDataSection(it)
            }
        }
    }
}

@Composable
private fun DeviceInfo(data: DeveloperOptionsViewData) {
    DeveloperOptionsCard {
        KeyValueRow(labelRes = R.string.device_token, value = data.deviceToken, data.contextMenuData)
    }
}

/**
 * A full-width strip in the theme surface colour, used as a divider between rows.
 */
@Composable
private fun CustomSpacer(height: Dp) {
    Box(
        modifier = Modifier.fillMaxWidth().height(height).background(getThemeColor().surface),
    )
}
