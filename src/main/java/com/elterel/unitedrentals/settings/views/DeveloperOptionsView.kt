/*
 * Builds the developer options screen in Jetpack Compose as one vertically scrolling column of
 * titled cards, each fed from a single DeveloperOptionsViewData. The data flows one way: LiveData
 * fields are turned into Compose State with observeAsState, and the State or plain values are
 * handed to the card composables, while user actions go back out through the callbacks stored in
 * the same object. Small shared building blocks are reused by many cards: DeveloperOptionsCard for
 * the framed header, KeyValueRow and KeyValueRowWithRedaction for copyable values,
 * SwitchButtonSection for toggles, and OptionButton for action buttons. Several toggles also keep
 * their own remembered state, and the terms-of-use toggle reads and writes the process-wide
 * RefreshDebugOptions object directly.
 */
package com.elterel.unitedrentals.settings.views

import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.MutableLiveData
import com.briroto.core.BriroTo
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrButton
import com.elterel.unitedrentals.customviews.compose.UrSwitch
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrTextButton
import com.elterel.unitedrentals.customviews.compose.dropdown.CopyShareContextMenu
import com.elterel.unitedrentals.data.token.JwtDecoder
import com.elterel.unitedrentals.invoices.utils.ShowErrorSnackBar
import com.elterel.unitedrentals.settings.ExceptionMessageListItem
import com.elterel.unitedrentals.settings.viewdata.ContextMenuData
import com.elterel.unitedrentals.settings.viewdata.DeveloperOptionsViewData
import com.elterel.unitedrentals.urshared.feature.registration.service.RegistrationService
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.util.ui.theme.customLightColors
import com.elterel.unitedrentals.util.ui.theme.getSpacing
import com.elterel.unitedrentals.util.ui.theme.getThemeColor
import com.elterel.unitedrentals.util.ui.theme.getThemeTypo
import com.elterel.unitedrentals.util.ui.theme.getUrButtonContentPadding
import com.elterel.unitedrentals.util.ui.theme.italic
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import com.elterel.unitedrentals.util.ui.theme.urButtonContentPadding
import kotlin.math.roundToInt
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import org.koin.compose.koinInject

// Preview for the developer options screen. It builds sample state, live data and
// no-op callbacks, then passes them to DeveloperOptionsView.
@Composable
fun DeveloperOptionsViewPreview() {
    // The arguments are positional, so their order must match the DeveloperOptionsViewData
    // constructor exactly. The remembered states keep the sample values stable across
    // recompositions of the preview.
    DeveloperOptionsView(
        DeveloperOptionsViewData(
            {},
            {},
            {},
            {},
            {},
            "device token",
            MutableLiveData("firebase instance id"),
            MutableLiveData("firebase secret id"),
            MutableLiveData(""),
            MutableLiveData(""),
            true,
            {},
            {},
            {},
            {},
            {},
            {},
            MutableLiveData("remote config data"),
            {},
            false,
            {},
            false,
            {},
            false,
            {},
            remember { mutableStateOf(0) },
            {},
            remember { mutableStateOf(true) },
            {},
            {},
            {},
            remember { mutableStateListOf() },
            {},
            MutableLiveData(null),
            ContextMenuData({}, {}),
            "project name",
            "airship channel id",
            "airship environment",
            false,
            {},
            {},
            { true },
            remember { mutableStateOf(true) },
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            remember { mutableStateOf(false) },
            {},
            {},
            {},
        ),
        remember { SnackbarHostState() }
    )
}

/**
 * The list order is the left-to-right order of the device-count buttons. The value 0 is drawn with
 * the localized "all" label instead of a number.
 */
private val DIGITAL_KEYS_DEVICE_COUNT_OPTIONS = listOf(5, 10, 15, 0)

/**
 * Renders every developer card in a fixed top-to-bottom order. It shows an error snackbar whenever
 * the error LiveData holds a non-null value.
 */
@Composable
fun DeveloperOptionsView(
    data: DeveloperOptionsViewData,
    snackbarHostState: SnackbarHostState
) {
    val scrollState = rememberScrollState()
    // observeAsState yields null until each LiveData has a value, and the cards map that null to a
    // fallback text. The State objects are passed down whole, so .value is read inside the card
    // that displays it.
    val firebaseInstanceId = data.firebaseInstanceId.observeAsState()
    val firebaseSecretId = data.firebaseSecretId.observeAsState()
    val remoteConfigData = data.remoteConfigData.observeAsState()
    // The error is read once per composition. A non-null value composes ShowErrorSnackBar with the
    // host shared with the enclosing screen.
    var error = data.error.observeAsState().value
    error?.let {
        ShowErrorSnackBar(
            error = it,
            snackbarHostState = snackbarHostState,
            onDismiss = { error = null }
        )
    }
    // verticalScroll gives the children unbounded height, which is why the exception list and
    // remote config sections set explicit heights.
    Column(
        modifier = Modifier
            .padding(horizontal = spacing.default)
            .verticalScroll(scrollState)
            .fillMaxSize()
    ) {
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
        // BriroTo, performance and UI system cards sit outside the main card sequence and are
        // separated by explicit spacers instead of the card bottom padding.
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

/**
 * Pairs a toggle for performance logging with a button that triggers a forced GC and heap
 * snapshot. The toggle only reads isTurnedOn when it is first composed, because
 * SwitchButtonSection remembers its own checked state.
 */
@Composable
private fun PerfInstrumentation(
    isTurnedOn: State<Boolean>,
    onChange: (Boolean) -> Unit,
    onForceGcAndSnapshot: () -> Unit
) {
    Column {
        SwitchButtonSection(
            isTurnedOn = isTurnedOn.value,
            onChange = onChange,
            label = remember { mutableStateOf("Enable perf logs (URPerf.*, LeakCanary, JankStats)") }
        )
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

/**
 * Wraps the recorded exception list in a titled card. Tapping a row shares that row's message, and
 * the clear button calls clearAllExceptionsMessages.
 */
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

/**
 * Shows the remote config dump in a collapsible section. Until the LiveData has a value, an empty
 * string is shown.
 */
@Composable
private fun RemoteConfig(
    configData: State<String?>,
) {
    DeveloperOptionsCard(
        stringResource(R.string.remote_config_data),
    ) {
        RemoteConfigDataSection(configData.value ?: "")
    }
}

/**
 * The three integers are the minimum, the maximum and the initial value of the maintenance slider.
 * With 0 and 10, the picked value ranges over 0 to 10, and the send button forwards it to
 * onSendMaintenanceEvent.
 */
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

/**
 * Forwards the four launcher callbacks from the view data, one per text button in
 * MoreOptionsSection.
 */
@Composable
private fun MoreOptions(
    data: DeveloperOptionsViewData,
) {
    DeveloperOptionsCard(
        stringResource(R.string.more_options_label),
    ) {
        MoreOptionsSection(
            launchBiometricsVerification = data.launchBiometricsVerification,
            launchBackOfficeFlow = data.launchBackOfficeFlow,
            launchLandingPagePreview = data.launchLandingPagePreview,
            launchAppInspection = data.launchAppInspection,
        )
    }
}

// Card with buttons that mark the stored tokens as expired.
@Composable
private fun SetTokenExpired(
    data: DeveloperOptionsViewData
) {
    DeveloperOptionsCard(title = stringResource(R.string.set_tokens_expired_label)) {
        Box(
            modifier = Modifier.background(themeColor.surfaceContainer),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.padding(spacing.small)
            ) {
                // FlowRow wraps the buttons onto a new line when the card is too narrow for both,
                // and SpaceEvenly spreads each line across the width.
                FlowRow(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly
                ) {
                    OptionButton(R.string.set_expired_dal_token_button_label, data.setDalMobileTokenExpired)
                    OptionButton(R.string.set_expired_access_token_button_label, data.setAccessTokenExpired)
                }
            }
        }
    }
}

// Card with buttons that delete the stored tokens.
@Composable
private fun DeleteToken(
    data: DeveloperOptionsViewData
) {
    DeveloperOptionsCard(title = stringResource(R.string.delete_tokens_label)) {
        Box(
            modifier = Modifier.background(themeColor.surfaceContainer),
            contentAlignment = Alignment.TopStart
        ) {
            // Uses the same wrapping layout as the token-expiry card, but the padding sits on the
            // FlowRow itself and the wrapped lines are spaced with SpaceBetween.
            FlowRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(spacing.small),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                OptionButton(R.string.delete_access_token_button_label, data.deleteAccessToken)
                OptionButton(R.string.delete_refresh_token_button_label, data.deleteRefreshToken)
                OptionButton(R.string.delete_dal_token_button_label, data.deleteDalMobileToken)
            }
        }
    }
}

/**
 * Lists the Airship values as copyable rows, each separated by a 2 dp strip of surface colour.
 */
@Composable
private fun Airship(data: DeveloperOptionsViewData) {
    DeveloperOptionsCard(
        title = "🛸 " + stringResource(R.string.airship_label),
    ) {
        KeyValueRow(labelResId = R.string.airship_project_name, secondValue = data.airshipProjectName, contextMenuData = data.contextMenuData)
        CustomSpacer(2.dp)
        KeyValueRow(labelResId = R.string.airship_channel_id, secondValue = data.airshipChannelId, contextMenuData = data.contextMenuData)
        CustomSpacer(2.dp)
        KeyValueRow(labelResId = R.string.airship_environment, secondValue = data.airshipEnvironment, contextMenuData = data.contextMenuData)
        CustomSpacer(2.dp)
        // The opt-in flag is a Boolean, so it is shown as the text "true" or "false".
        KeyValueRow(labelResId = R.string.airship_push_opt_in, secondValue = data.airshipOptIn.toString(), contextMenuData = data.contextMenuData)
    }
}

/**
 * A single copyable row for the Firebase instance id. It shows an empty string while the LiveData
 * has no value.
 */
@Composable
private fun Firebase(
    data: DeveloperOptionsViewData,
    firebaseInstanceId: State<String?>,
) {
    DeveloperOptionsCard(title = "🔥 " + stringResource(R.string.firebase_label)) {
        KeyValueRow(labelResId = R.string.firebase_instance_id, secondValue = firebaseInstanceId.value ?: "", contextMenuData = data.contextMenuData)
    }
}

/**
 * Shows the App Check state and token in one card. When a decoded token exists, it adds a second
 * card under it. Tapping the first card calls onBackClick, because the handler is passed to the
 * card's onClick.
 */
@Composable
private fun AppCheck(
    data: DeveloperOptionsViewData,
    tokenState: State<String?>,
    onBackClick: () -> Unit,
) {
    val appCheckToken = data.appCheckToken.observeAsState()
    val decodedAppCheckToken = data.appCheckTokenDecoded.observeAsState()

    DeveloperOptionsCard(
        title = "🔥 " + stringResource(R.string.app_check_label),
        onClick = onBackClick,
    ) {
        // A null state, meaning nothing has been loaded yet, is replaced by the localized "not
        // loaded" text.
        val tokenStateValue = tokenState.value ?: stringResource(R.string.firebase_secret_id_not_loaded)

        KeyValueRow(labelResId = R.string.firebase_app_check_token_state, secondValue = tokenStateValue, contextMenuData = data.contextMenuData)
        // The token row appears only when the token is non-null and non-empty. The token is shown
        // in redacted form, but copying it copies the full value.
        appCheckToken.value?.let {
            if (it.isNotEmpty()) {
                CustomSpacer(2.dp)
                KeyValueRowWithRedaction(labelResId = R.string.app_check_token, fullValue = it, contextMenuData = data.contextMenuData)
            }
        }
    }

    // The decoded token is a separate card placed after the App Check card, not nested inside it.
    // It reuses the collapsible text section used for remote config.
    decodedAppCheckToken.value?.let {
        if (it.isNotEmpty()) {
            DeveloperOptionsCard(title = "🔍 " + stringResource(R.string.decoded_app_check_token)) {
                RemoteConfigDataSection(it)
            }
        }
    }
}

/**
 * Untitled card with the device token. Passing no title makes DeveloperOptionsCard skip its
 * header.
 */
@Composable
private fun DeviceInfo(data: DeveloperOptionsViewData) {
    DeveloperOptionsCard {
        KeyValueRow(labelResId = R.string.device_token, secondValue = data.deviceToken, contextMenuData = data.contextMenuData)
    }
}

/**
 * A full-width strip painted in the surface colour. Between rows that use surfaceContainer, it
 * reads as a thin separator of the given height.
 */
@Composable
internal fun CustomSpacer(height: Dp) {
    Box(
        modifier = Modifier.fillMaxWidth().height(height).background(getThemeColor().surface),
    )
}

// Card with an optional upper-cased title header above the given content.
@Composable
private fun DeveloperOptionsCard(
    title: String = "",
    onClick: (() -> Unit)? = null,
    content: @Composable () -> Unit
) {
    Column {
        // clickable is applied even when onClick is null, in which case a tap reaches
        // onClick?.invoke() and does nothing. The bottom padding spaces consecutive cards apart.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = spacing.medium)
                .clickable { onClick?.invoke() },
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
        ) {
            // An empty title, the default, leaves out the header entirely. This is used by the
            // device info and AI chat cards.
            if (title.isNotEmpty()) {
                UrText(
                    text = title.uppercase(),
                    modifier = Modifier
                        .background(themeColor.surfaceContainer)
                        .fillMaxWidth()
                        .padding(start = spacing.default, top = spacing.default),
                    style = themeTypo.bodySmall.bolded()
                )
            }
            content()
        }
    }
}

/**
 * Takes a string resource id and upper-cases the resolved text. Both overloads share the same
 * padding, secondary container colour and content padding.
 */
@Composable
fun OptionButton(labelResId: Int, onClick: () -> Unit) {
    UrButton(
        text = stringResource(id = labelResId).uppercase(),
        onClick = onClick,
        modifier = Modifier.padding(spacing.small),
        colors = ButtonDefaults.buttonColors(containerColor = themeColor.secondary),
        contentPadding = urButtonContentPadding
    )
}

/**
 * Same as the resource-id overload, but for a literal label that is upper-cased before display.
 */
@Composable
fun OptionButton(label: String, onClick: () -> Unit) {
    UrButton(
        text = label.uppercase(),
        onClick = onClick,
        modifier = Modifier.padding(spacing.small),
        colors = ButtonDefaults.buttonColors(containerColor = themeColor.secondary),
        contentPadding = urButtonContentPadding
    )
}

// Lists the recorded exception messages with a clear button,
// or shows an empty-state message when there are none.
@Composable
fun ExceptionsList(
    data: SnapshotStateList<ExceptionMessageListItem>,
    onItemClick: (String) -> Unit,
    onClear: () -> Unit
    ) {
    // The column needs a fixed height because the LazyColumn inside it cannot be measured with the
    // unbounded height coming from the screen's verticalScroll. 80 dp fits the empty-state text,
    // and 200 dp bounds the scrolling list.
    var listHeight = 200.dp
    if (data.isEmpty()) {
        listHeight = 80.dp
    }
    Box(
        modifier = Modifier.background(
            color = themeColor.surfaceContainer
        ),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(listHeight),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End
        ) {
            // The clear button and the list are shown only when there is at least one item.
            // Otherwise only the italic empty-state text is shown.
            if (data.isNotEmpty()) {
                UrButton(
                    text = stringResource(id = R.string.clear_all),
                    onClick = onClear,
                    modifier = Modifier.padding(
                        top = spacing.default,
                        end = spacing.default
                    ),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = themeColor.secondary
                    ),
                    contentPadding = urButtonContentPadding
                )
                // The LazyColumn reads the SnapshotStateList directly, so adding or removing items
                // in that list recomposes the rows.
                LazyColumn {
                    itemsIndexed(data) { index, item ->
                        ExceptionListItemContent(
                            index = index,
                            item = item,
                            onClick = onItemClick
                        )
                    }
                }
            } else {
                UrText(
                    text = stringResource(R.string.no_exception_found),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(spacing.default),
                    style = themeTypo.bodyLarge.italic()
                )
            }
        }
    }
}

/**
 * A toggle whose label tells the user what the next tap does. When isTurnedOn is true, the label
 * is the "turn off" text. When it is false, the label is the "turn on" text.
 */
@Composable
internal fun CrashlyticsSwitchSection(isTurnedOn: Boolean, onChange: (Boolean) -> Unit) {
    val onPositive =
        stringResource(R.string.crashlytics_button_label_turn_off)
    val onNegative =
        stringResource(R.string.crashlytics_button_label_turn_on)
    val crashlyticsSwitchTitle =  remember {
        mutableStateOf(
            getCrashlyticsButtonTitle(
                isTurnedOn,
                onPositive,
                onNegative
            )
        )
    }

    // The interceptor updates the remembered title before forwarding the change. That way the
    // label flips on each tap even though the title state is remembered only once. It is
    // re-created when a label string or onChange changes.
    val onChangeInterceptor: (Boolean) -> Unit = remember(onPositive, onNegative, onChange) {
        {
            crashlyticsSwitchTitle.value =
                getCrashlyticsButtonTitle(it, onPositive, onNegative)
            onChange(it)
        }
    }

    SwitchButtonSection(isTurnedOn, onChangeInterceptor, crashlyticsSwitchTitle)
}

/**
 * One exception row that shows the formatted time and the message side by side. Tapping anywhere
 * on the row passes the message text, not the item, to onClick.
 */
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

            UrText(
                text = item.message,
                modifier = Modifier.padding(start = spacing.small),
                color = themeColor.primary,
                style = themeTypo.labelMedium
            )
        }
    }
}

/**
 * Toggle bound to RefreshDebugOptions.forceRefreshOnForeground. The flag's value is read into a
 * remembered state on first composition, and each change writes both the local state and the
 * global flag.
 */
@Composable
private fun ForceProfileRefreshSwitchSection() {
    val title = remember { mutableStateOf("Force profile refresh on foreground (ToU)") }
    val checked = remember { mutableStateOf(RefreshDebugOptions.forceRefreshOnForeground) }
    val onChange = remember {
        { value: Boolean ->
            checked.value = value
            RefreshDebugOptions.forceRefreshOnForeground = value
        }
    }
    SwitchButtonSection(checked.value, onChange, title)
}

/**
 * Hosts the force-profile-refresh toggle under a fixed English title. The view data argument is
 * not read.
 */
@Composable
private fun TermsOfUse(data: DeveloperOptionsViewData) {
    DeveloperOptionsCard("Terms of Use") {
        ForceProfileRefreshSwitchSection()
    }
}

@Composable
private fun PendingTermsAcceptanceRow(registrationService: RegistrationService = koinInject()) {
    // null while loading; a failed lookup is shown as "no"
    val hasPending by produceState<Boolean?>(initialValue = null) {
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

/**
 * ORS error dialog toggle. The label is captured into a remembered state from the string resource
 * at first composition.
 */
@Composable
internal fun OrsErrorsSwitchSection(isTurnedOn: Boolean, onChange: (Boolean) -> Unit) {
    val labelText = stringResource(R.string.enable_ors_error_dialogs_label)
    val label = remember { mutableStateOf(labelText) }
    SwitchButtonSection(isTurnedOn, onChange, label)
}

/**
 * Toggle for the digital keys mock. Like the ORS toggle, it captures its label once, and
 * SwitchButtonSection keeps its own checked state.
 */
@Composable
internal fun DigitalKeysMockSwitchSection(isTurnedOn: Boolean, onChange: (Boolean) -> Unit) {
    val labelText = stringResource(R.string.enable_digital_keys_mock_label)
    val label = remember {
        mutableStateOf(labelText)
    }
    SwitchButtonSection(isTurnedOn, onChange, label)
}

// 0 stands for "all devices"

@Composable
internal fun DigitalKeysMockDeviceCountSection(selectedCount: State<Int>, onCountSelected: (Int) -> Unit) {
    // A label followed by one text button per count option. The button whose option equals
    // selectedCount.value is drawn bold. A tap only calls onCountSelected, so the bold marker
    // moves only after the caller updates selectedCount.
    Row(
        modifier = Modifier
            .background(getThemeColor().surfaceContainer)
            .padding(horizontal = getSpacing().default, vertical = 0.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        UrText(
            text = stringResource(R.string.digital_keys_mock_device_count_label),
            modifier = Modifier
                .padding(end = getSpacing().small)
                .weight(1f),
            style = getThemeTypo().bodyMedium
        )
        // For example, with selectedCount at 10, the buttons read 5, 10, 15 and "all", and only
        // "10" uses the bolded labelLarge style.
        for (option in DIGITAL_KEYS_DEVICE_COUNT_OPTIONS) {
            val isSelected = selectedCount.value == option
            UrTextButton(
                text = if (option == 0) stringResource(R.string.digital_keys_mock_device_count_all)
                else option.toString(),
                onClick = { onCountSelected(option) },
                contentPadding = PaddingValues(
                    start = getSpacing().small,
                    end = getSpacing().small,
                    top = getSpacing().medium,
                    bottom = getSpacing().medium
                ),
                textStyle = if (isSelected) bolded(getThemeTypo().labelLarge) else getThemeTypo().labelLarge
            )
        }
    }
}

/**
 * Toggle for being notified when remote config updates. The label string is resolved once and kept
 * in a remembered state.
 */
@Composable
internal fun NotifyOnRemoteConfigUpdateSwitchSection(isTurnedOn: Boolean,
    onChange: (Boolean) -> Unit) {
    val labelText = stringResource(R.string.notify_on_remote_config_update_label)
    val toggleLabel = remember { mutableStateOf(labelText) }
    SwitchButtonSection(
        isTurnedOn = isTurnedOn,
        onChange = onChange,
        label = toggleLabel)
}

/**
 * Toggle that reports each change twice: at once through onChange, and through onChangeDelay after
 * 100 ms without a further change. For example, toggling on and then off within 100 ms gives
 * onChange(true), onChange(false) and then a single onChangeDelay(false).
 */
@OptIn(FlowPreview::class)
@Composable
internal fun FontAndStyleSwitchSection(isTurnedOn: State<Boolean>, onChange: (Boolean) -> Unit,
    onChangeDelay: (Boolean) -> Unit) {
    val labelText = stringResource(R.string.rebranding_font_and_styles)
    val toggleLabel = remember { mutableStateOf(labelText) }
    // The flow is seeded with the state's value at first composition. Because a StateFlow emits
    // its current value to a new collector, onChangeDelay also receives that initial value once,
    // 100 ms after the collector starts.
    val toggleFlow = remember { MutableStateFlow(isTurnedOn.value) }

    // Keyed on the remembered flow, so the collector starts once and is cancelled when the section
    // leaves composition.
    LaunchedEffect(toggleFlow) {
        toggleFlow.debounce(100).collect { onChangeDelay(it) }
    }

    // The switch reads isTurnedOn.value only for its initial state, while every tap both feeds the
    // debounced flow and calls onChange at once.
    SwitchButtonSection(
        isTurnedOn = isTurnedOn.value,
        onChange = {
            toggleFlow.value = it
            onChange(it)
        },
        label = toggleLabel)
}

// Row with a title text and a toggle whose state is kept in a remembered state.
@Composable
private fun SwitchButtonSection(
    isTurnedOn: Boolean,
    onChange: (Boolean) -> Unit,
    label: State<String>
) {
    // The checked state is seeded from isTurnedOn only on first composition. After that, only taps
    // on the switch change it, and a different isTurnedOn passed later does not move the switch.
    val isEnabled = remember { mutableStateOf(isTurnedOn) }

    // Remembered per onChange, so a new callback from the caller gets a fresh wrapper. The local
    // state is set before the callback, so the switch has already moved when onChange runs.
    val onToggle = remember(onChange) {
        { value: Boolean ->
            isEnabled.value = value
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
        UrText(
            text = label.value,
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
                checked = isEnabled.value,
                onCheckedChange = { onToggle(it) }
            )
        }
    }
}

// Maintenance options: a button that sends the chosen value and a slider
// that picks the auto refresh time.
@Composable
fun MaintenanceOptionsSection(
    minValue: Int,
    maxValue: Int,
    initialValue: Int,
    onClick: (Int) -> Unit,
) {
    // The slider position uses the Slider's default 0 to 1 range, while sliderValue holds the
    // whole number shown and sent. minValue only affects the step count and the left-hand label.
    var sliderPosition by remember { mutableFloatStateOf(value = initialValue.toFloat()) }
    var sliderValue by remember { mutableIntStateOf(value = initialValue) }
    // Each move scales the 0 to 1 position by maxValue and truncates toward zero. With maxValue
    // 10, a position of 0.5 gives a value of 5.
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
                // maxValue - minValue - 1 intermediate steps give maxValue - minValue + 1 stops.
                // With 0 and 10, there are 9 steps and 11 stops at 0, 0.1 and so on up to 1.0,
                // which map to the values 0 to 10.
                Slider(
                    value = sliderPosition,
                    onValueChange = { onSliderValueChange(it) },
                    steps = maxValue - minValue - 1,
                    colors = SliderDefaults.colors(
                        thumbColor = getThemeColor().secondary,
                        activeTrackColor = getThemeColor().secondary
                    )
                )
            }
        }
    }
}

// Snaps the slider value to one decimal and stores the remaining extra timeout minutes
private fun maintenanceSliderValueChange(
    dragMinutes: MutableFloatState,
    roundedMinutes: MutableIntState,
    initialExtra: Int,
    value: Float
) {
    val newMinutes = (value * 10).roundToInt() / 10f
    dragMinutes.floatValue = newMinutes
    val rounded = (value * 10).roundToInt()
    RefreshDebugOptions.timeoutExtraMinutes = initialExtra - rounded
    roundedMinutes.intValue = rounded
}

private fun notifyMaintenanceValue(
    onMaintenanceValue: (Int) -> Unit,
    roundedMinutes: MutableIntState
) {
    onMaintenanceValue(roundedMinutes.intValue)
}

@Composable
fun RemoteConfigDataSection(
    value: String
) {
    // Collapsible text block. Collapsed, it is a 200 dp box with text limited to 8 lines and
    // ending in an ellipsis. Expanded, the line limit is removed and the height is given as
    // Dp.Infinity.
    val expanded = remember { mutableStateOf(false) }
    val label = if (expanded.value) R.string.collapse_label else R.string.expand
    val text = stringResource(label)
    // Int.MAX_VALUE stands in for "no line limit" while the section is expanded.
    val maxLines = if (expanded.value) Int.MAX_VALUE else 8
    val icon = if (expanded.value) {
        Icons.Default.ExpandLess
    } else {
        Icons.Default.ExpandMore
    }
    // animateContentSize animates the change in height each time the expand state flips.
    Box(
        modifier = Modifier
            .animateContentSize()
            .height(if (expanded.value) Dp.Infinity else 200.dp)
            .background(themeColor.surfaceContainer)
    ) {
        // The toggle button is aligned to the top end and overlaps the text column. The spacer at
        // the top of the column keeps the first line of text below it.
        UrTextButton(
            modifier = Modifier.align(Alignment.TopEnd),
            text = text.uppercase(),
            contentPadding = urButtonContentPadding,
            trailingVector = icon,
            onClick = { expanded.value = !expanded.value }
        )
        Column(
            modifier = Modifier
                .padding(spacing.default)
                .fillMaxWidth(),
            horizontalAlignment = Alignment.End
        ) {
            Spacer(modifier = Modifier.height(spacing.default))
            UrText(
                text = value,
                textColor = themeColor.onSurface,
                textStyle = themeTypo.bodyMedium,
                maxLines = maxLines,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

@Composable
fun KeyValueRow(
    @StringRes labelResId: Int,
    secondValue: String,
    contextMenuData: ContextMenuData,
) {
    // Label and value row with a copy control and a long-press menu for copying and sharing. The
    // value is copied through contextMenuData.onCopy. The copied marker turns itself off 2 seconds
    // after it is set.
    val showContextMenu = remember { mutableStateOf(false) }
    val contextMenuPosition = remember { mutableStateOf(Offset.Zero) }
    val textHeight = remember { mutableIntStateOf(0) }

    val isCopied = remember { mutableStateOf(false) }
    // Rebuilt only when the callback holder or the value changes, so each copy always sends the
    // value currently shown.
    val onCopyClick: () -> Unit = remember(key1 = contextMenuData, key2 = secondValue) {
        { contextMenuData.onCopy.invoke(secondValue) }
    }

    // Keyed on the flag, so the effect restarts on every change. When the flag becomes true, it
    // waits 2000 ms and then clears it. When the flag becomes false, the effect does nothing.
    LaunchedEffect(isCopied.value) {
        if (isCopied.value) {
            delay(2000)
            isCopied.value = false
        }
    }

    // onGloballyPositioned records the row's measured height in pixels, which the long-press
    // handler subtracts from the press point. pointerInput is keyed on Unit, so the detector is
    // never restarted and reads the latest values through the state objects.
    Box(
        modifier = Modifier
            .pointerInput(Unit) {
                detectTapGestures(
                    onLongPress = { offset ->
                        // Shift the menu up by the row height so it opens at the pressed point
                        val newOffset = Offset(offset.x, offset.y - textHeight.intValue)
                        contextMenuPosition.value = newOffset
                        showContextMenu.value = true
                    }
                )
            }
            .onGloballyPositioned { coordinates ->
                textHeight.intValue = coordinates.size.height
            },
        contentAlignment = Alignment.TopStart,
    ) {
        ListItem(
            headlineContent = { UrText(stringResource(labelResId), style = themeTypo.bodyLarge) },
            supportingContent = {
                UrText(secondValue, color = themeColor.outline, style = themeTypo.bodyMedium)
            },
            trailingContent = { CopyBox(isCopied, onCopyClick) },
            colors = ListItemDefaults.colors(containerColor = themeColor.surfaceContainer),
        )
        // The menu receives the same value that is displayed, plus the shared position and
        // visibility states that the long press writes.
        CopyShareContextMenu(secondValue, contextMenuPosition, showContextMenu)
    }
}

// Composables that display a copy button, and a copied confirmation, for a developer value.
@Composable
private fun CopyBox(isCopied: MutableState<Boolean>, onCopy: () -> Unit) =
    Box(modifier = Modifier.animateContentSize(), contentAlignment = Alignment.TopStart) {
        // Both rows occupy the same Box. During a switch, one fades in over 300 ms while the other
        // fades out over 500 ms, and animateContentSize smooths the size change.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Visible only while isCopied is true, showing the "copied" label in the success
            // colour.
            AnimatedVisibility(
                visible = isCopied.value,
                enter = fadeIn(animationSpec = tween(300)),
                exit = fadeOut(animationSpec = tween(500))
            ) {
                CopiedValue(isCopied, onCopy)
            }
        }

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Visible while isCopied is false, which is the resting state before any tap and again
            // after the 2-second reset.
            AnimatedVisibility(
                visible = !isCopied.value,
                enter = fadeIn(animationSpec = tween(300)),
                exit = fadeOut(animationSpec = tween(500))
            ) {
                CopyValue(isCopied, onCopy)
            }
        }
    }

/**
 * The "copied" state of the copy button, drawn in customLightColors.correct. Tapping it again
 * copies again and keeps the flag true.
 */
@Composable
private fun CopiedValue(isCopied: MutableState<Boolean>, onCopy: () -> Unit) = CopyButton(
    Icons.Default.ContentCopy,
    stringResource(id = R.string.copied),
    customLightColors.correct,
    isCopied,
    onCopy,
)

/**
 * The resting "copy" state, drawn in the outline colour at half alpha.
 */
@Composable
private fun CopyValue(isCopied: MutableState<Boolean>, onCopy: () -> Unit) = CopyButton(
    Icons.Default.ContentCopy,
    stringResource(id = R.string.copy),
    themeColor.outline.copy(alpha = 0.5f),
    isCopied,
    onCopy,
)

// Tappable row with an icon and a label; marks the item as copied when pressed.
@Composable
private fun CopyButton(
    icon: ImageVector,
    text: String,
    color: Color,
    isCopied: MutableState<Boolean>,
    onCopy: () -> Unit,
) {
    Row(
        modifier =
            Modifier.clickable {
                // Setting the flag before calling onCopy starts the fade to the copied label and
                // the 2-second reset in the owning row, whatever onCopy does.
                isCopied.value = true
                onCopy()
            }
    ) {
        Icon(
            imageVector = icon,
            contentDescription = text,
            modifier = Modifier.size(18.dp).padding(end = spacing.micro),
            tint = color,
        )
        UrText(text = text, color = color, style = themeTypo.labelMedium)
    }
}

/**
 * Works like KeyValueRow, except that the supporting text is the result of JwtDecoder.redactToken.
 * The copy button and the context menu both use the full value.
 */
@Composable
fun KeyValueRowWithRedaction(
    labelResId: Int,
    fullValue: String,
    contextMenuData: ContextMenuData
) {
    // Computed on every recomposition from the current full value, so the shown text always
    // follows fullValue.
    val redactedValue = JwtDecoder.redactToken(fullValue)

    val showContextMenu = remember { mutableStateOf(false) }
    val contextMenuPosition = remember { mutableStateOf(Offset.Zero) }
    val height = remember { mutableIntStateOf(0) }
    val isCopied = remember { mutableStateOf(false) }

    // Keyed on fullValue and contextMenuData, so copying uses the full value, not the redacted
    // text on screen.
    val onCopyDataToClipboard = remember(fullValue, contextMenuData) {
        {
            contextMenuData.onCopy.invoke(fullValue)
        }
    }
    LaunchedEffect(isCopied.value) {
        if (isCopied.value) {
            delay(2000)
            isCopied.value = false
        }
    }
    Box(
        modifier = Modifier
            .pointerInput(Unit) {
                detectTapGestures(
                    onLongPress = { offset ->
                        contextMenuPosition.value = Offset(offset.x, offset.y - height.intValue)
                        showContextMenu.value = true
                    }
                )
            }.onGloballyPositioned {
                height.intValue = it.size.height
            },
        contentAlignment = Alignment.TopStart
    ) {
        ListItem(
            headlineContent = {
                UrText(
                    text = stringResource(labelResId),
                    style = themeTypo.bodyLarge
                )
            },
            supportingContent = {
                UrText(
                    text = redactedValue,
                    color = themeColor.outline,
                    style = themeTypo.bodyMedium
                )
            },
            trailingContent = {
                CopyBox(
                    isCopied,
                    onCopyDataToClipboard
                )
            },
            colors = ListItemDefaults.colors(containerColor = themeColor.surfaceContainer)
        )
        // The share and copy menu also receives the full value, not the redacted one.
        CopyShareContextMenu(
            value = fullValue,
            menuPosition = contextMenuPosition,
            showMenu = showContextMenu
        )
    }
}

/**
 * A toggle for the BriroTo flag and a button that opens BriroTo with the current Android context.
 * The button works whether or not the toggle is on.
 */
@Composable
private fun ShowBriroTo(
    developerOptionsViewData: DeveloperOptionsViewData,
    shouldShowBriroto: State<Boolean>,
    setShouldShowBriroto: (Boolean) -> Unit
) {
    val context = LocalContext.current
    DeveloperOptionsCard(stringResource(id = R.string.show_briroto)) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val stayPrepared = stringResource(id = R.string.enable_briroto)
            // The label is resolved once and kept in a remembered state, because
            // SwitchButtonSection takes its label as State.
            val labelState = remember { mutableStateOf(stayPrepared) }
            SwitchButtonSection(shouldShowBriroto.value, setShouldShowBriroto, labelState)

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(themeColor.surfaceContainer),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {

                // The context is captured from LocalContext during composition and used when the
                // button is tapped.
                OptionButton(R.string.show_briroto, onClick = { BriroTo.launch(context) })

            }

        }

    }
}

/**
 * Three buttons for the typography, colour and date-time screens, wrapped in a FlowRow so they
 * break onto further lines on narrow widths.
 */
@Composable
private fun UISystemOptions(developerOptionsViewData: DeveloperOptionsViewData) {
    DeveloperOptionsCard("UI Design System") {
        Box(
            modifier = Modifier
                .background(themeColor.surfaceContainer),
            contentAlignment = Alignment.TopStart
        ) {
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

/**
 * Untitled card holding a single centred AI Chat button that calls onClick. The data argument is
 * not read.
 */
@Composable
private fun AiChat(data: DeveloperOptionsViewData, onClick: () -> Unit) {
    DeveloperOptionsCard {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            OptionButton("AI Chat", { onClick() })
        }
    }
}

/**
 * Picks the label for the current switch state: onPositive when the switch is on and onNegative
 * when it is off. CrashlyticsSwitchSection passes the turn-off and turn-on strings, so the label
 * always names the opposite action.
 */
private fun getCrashlyticsButtonTitle(isTurnedOn: Boolean, onPositive: String, onNegative: String): String {
    if (isTurnedOn) {
        return onPositive
    }
    return onNegative
}

/**
 * Stacks one text button per launcher, left-aligned, in the same order as the parameters.
 */
@Composable
private fun MoreOptionsSection(
    launchBiometricsVerification: () -> Unit,
    launchBackOfficeFlow: () -> Unit,
    launchLandingPagePreview: () -> Unit,
    launchAppInspection: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(themeColor.surfaceContainer),
        horizontalAlignment = Alignment.Start
    ) {
        UrTextButton(text = "Biometrics verification", onClick = launchBiometricsVerification)
        UrTextButton(text = "Back office flow", onClick = launchBackOfficeFlow)
        UrTextButton(text = "Landing page preview", onClick = launchLandingPagePreview)
        UrTextButton(text = "App inspection", onClick = launchAppInspection)
    }
}

/**
 * The index comes from itemsIndexed in ExceptionsList and is used only to decide whether a divider
 * goes above the row.
 */
@Composable
private fun ExceptionListItemContent(
    index: Int,
    item: ExceptionMessageListItem,
    onClick: (String) -> Unit
) {
    // A divider goes between rows, so the first row has none above it.
    if (index > 0) {
        UrHorizontalDivider()
    }
    ExceptionItemView(item, onClick)
}
