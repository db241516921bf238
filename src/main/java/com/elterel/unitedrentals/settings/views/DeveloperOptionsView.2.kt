package com.elterel.unitedrentals.settings.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elterel.unitedrentals.invoices.utils.ShowErrorSnackBar
import com.elterel.unitedrentals.settings.viewdata.DeveloperOptionsViewData
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor

/**
 * Developer settings screen built from DeveloperOptionsViewData; each emission of an observed
 * LiveData recomposes it.
 */
@Composable
fun DeveloperOptionsView(
    data: DeveloperOptionsViewData,
    snackbarHostState: SnackbarHostState
) {
    // Remembered so the scroll position survives recomposition.
    val scrollState = rememberScrollState()
    // Each observeAsState value stays null until its LiveData first emits; the State holders are
    // passed down so the child sections read them themselves.
    val firebaseInstanceId = data.firebaseInstanceId.observeAsState()
    val firebaseSecretId = data.firebaseSecretId.observeAsState()
    val remoteConfigData = data.remoteConfigData.observeAsState()
    var error = data.error.observeAsState().value
    // The error snackbar appears only while the observed error is non-null.
    error?.let {
        ShowErrorSnackBar(
            error = it,
            snackbarHostState = snackbarHostState,
            onDismiss = { error = null }
        )
    }
    Column(
        modifier = Modifier
            .padding(horizontal = spacing.default)
            .verticalScroll(scrollState)
            .fillMaxSize()
    ) {
        // Sections appear top to bottom in the order they are called below.
        Spacer(modifier = Modifier.height(spacing.default))
        DeviceInfo(data)
        AiChat(data, data.onAiChatClicked)
        Firebase(data, firebaseInstanceId)
        AppCheck(data, firebaseSecretId, data.onFirebaseSecretClick)
        Airship(data)
        DeleteToken(data)
        SetTokenExpired(data)
        MoreOptions(data)
        TermsOfUse(data)
        MaintenanceMode(data)
        RemoteConfig(remoteConfigData)
        ExceptionList(data)
        Spacer(modifier = Modifier.height(spacing.default))
        ShowBriroTo(data, data.isBriroToEnabled, data.setBriroToEnabled)
        Spacer(modifier = Modifier.height(spacing.default))
        PerfInstrumentation(
            data.isPerfInstrumentationEnabled,
            data.setPerfInstrumentationEnabled,
            data.forceGcAndSnapshotHeap
        )
        Spacer(modifier = Modifier.height(spacing.default))
        UISystemOptions(data)
    }
}

@Composable
private fun PerfInstrumentation(
    isTurnedOn: State<Boolean>,
    onChange: (Boolean) -> Unit,
    onForceGcAndSnapshot: () -> Unit
) {
    Column {
        SwitchButtonSection(
            enabled = isTurnedOn.value,
            onChange = onChange,
            label = remember { mutableStateOf("Enable perf logs (URPerf.*, LeakCanary, JankStats)") }
        )
        // Full-width row on the surface-container color keeps the button centered under the
        // switch.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(themeColor.surfaceContainer),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,
        ) {
            OptionButton("Force GC + snapshot heap", onForceGcAndSnapshot)
        }
    }
}
