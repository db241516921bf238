/*
 * Renders the second step of a service request: a service request contact, an on-site contact that
 * can be set to reuse the service request contact, the equipment location and a submit button.
 * RequestServiceSecondStepScreen reads the flows and states held in SecondStepArguments and hands
 * each user action to one of its callbacks. When the submit result turns into a Success, that
 * result is passed to onSubmissionDone. Errors appear in an indefinite snackbar only after the
 * submit button has been pressed and while nothing is loading. Loading also disables back and
 * cancel and covers the content with a progress bar.
 */
package com.elterel.unitedrentals.requestservice.views

import com.elterel.unitedrentals.invoices.utils.ThemePreviews
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.customviews.compose.FullScreenProgressBar
import com.elterel.unitedrentals.customviews.compose.PrometoSubTitle
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.TopBarCancel
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrSwitch
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTextButton
import com.elterel.unitedrentals.customviews.compose.UrButton
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.equipment.OnSiteContactPersonDisplayModel
import com.elterel.unitedrentals.equipment.OnSiteContactPersonWrapper
import com.elterel.unitedrentals.invoices.utils.AlertSnackBar
import com.elterel.unitedrentals.invoices.utils.ShowErrorSnackBar
import com.elterel.unitedrentals.requestservice.viewdata.EquipmentLocationData
import com.elterel.unitedrentals.requestservice.viewdata.RequestServiceViewData
import com.elterel.unitedrentals.requestservice.viewdata.SecondStepArguments
import com.elterel.unitedrentals.util.extensions.clearFocusOnScroll
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import com.elterel.unitedrentals.data.util.capitalizing
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Preview with nine no-op lambdas passed by position, in parameter order from onSubmit to
 * onUpdateServiceContactClicked.
 */
@ThemePreviews
@Composable
fun RequestServiceSecondStepPreview() {
    RequestServiceSecondStepScreen(
        data = getSecondStepArgsPreview(),
        {}, {}, {}, {}, {}, {}, {}, {}, {},
    )
}

/**
 * Must be composable because it calls remember. With a null result and error and isLoading false,
 * the preview shows no snackbar and no progress bar, and onSubmissionDone never fires.
 * useServiceContactAsOnsiteContact is true, so the on-site contact details stay hidden.
 */
@Composable
private fun getSecondStepArgsPreview(): SecondStepArguments =
    SecondStepArguments(
        submitResult = MutableStateFlow(null),
        isLoading = MutableStateFlow(false),
        error = MutableStateFlow(null),
        equipmentLocationData = remember { mutableStateOf(EquipmentLocationData.empty()) },
        serviceRequestContact = remember {
            mutableStateOf(
                OnSiteContactPersonWrapper(
                    OnSiteContactPersonDisplayModel(
                        firstName = "John", lastName = "Rambo", phone = "123123123",
                    ), "", "",
                ),
            )
        },
        contactPerson = remember {
            mutableStateOf(
                OnSiteContactPersonWrapper(
                    OnSiteContactPersonDisplayModel(
                        firstName = "John", lastName = "Rambo", phone = "123123123",
                    ), "", "",
                ),
            )
        },
        additionalInfo = remember { mutableStateOf("") },
        onSubmitClicked = {}, onValidate = {}, onSubmitDone = { _ -> },
        isSubmitEnabled = remember { mutableStateOf(true) },
        isServiceContactChangeEnabled = true,
        useServiceContactAsOnsiteContact = remember { mutableStateOf(true) },
        onUseSameContactSwitch = {},
        sameContactEnableNotifications = remember { mutableStateOf(null) },
    )

@Composable
fun RequestServiceSecondStepScreen(
    data: SecondStepArguments,
    onSubmit: () -> Unit,
    onBack: () -> Unit,
    onCancel: () -> Unit,
    onSubmissionDone: (RequestServiceViewData.Success) -> Unit,
    onChangeOnsiteContactClicked: () -> Unit,
    onChangeServiceContactClicked: () -> Unit,
    onChangeLocationClicked: () -> Unit,
    onUpdateOnsiteContactClicked: () -> Unit,
    onUpdateServiceContactClicked: () -> Unit,
) {
    // Remembered so the same host survives recomposition; ShowErrorSnackBar posts to it and the
    // scaffold's AlertSnackBar displays it.
    val snackBarHostState = remember { SnackbarHostState() }
    val isSubmitEnabled = data.isSubmitEnabled
    val submitResult = data.submitResult.collectAsState()
    // Local UI flag. The submit wrapper below sets it to true and the snackbar's onDismiss sets it
    // back to false, so it decides whether data.error is copied into errorToShow.
    val isSubmitClicked = remember { mutableStateOf(false) }
    val isLoading = data.isLoading.collectAsState()
    // Keyed on the result value, so the effect restarts each time a different value is emitted.
    // Only a Success reaches onSubmissionDone; null and any other result type are ignored here.
    LaunchedEffect(key1 = submitResult.value) {
        if (submitResult.value != null
            && submitResult.value is
                RequestServiceViewData.Success
        ) {
            onSubmissionDone(submitResult.value as RequestServiceViewData.Success)
        }
    }
    val error = data.error.collectAsState()
    val errorToShow = remember { mutableStateOf<ReportableErrorViewData?>(null) }
    // Errors are only surfaced once the user has tried to submit
    if (isSubmitClicked.value) {
        // This runs during composition, so after a submit errorToShow follows every change of
        // data.error, including a return to null. Before a submit, or after a dismiss, it keeps
        // its last value, which is null after onDismiss.
        errorToShow.value = error.value
    }
    // ShowErrorSnackBar is not composed while loading, so an error only surfaces once the request
    // has finished.
    if (!isLoading.value) {
        // Dismissing clears the error and resets isSubmitClicked. An error that is still present
        // in data.error therefore stays hidden until the next submit press.
        ShowErrorSnackBar(
            snackbarHostState = snackBarHostState,
            duration = SnackbarDuration.Indefinite,
            onDismiss = {
                errorToShow.value = null
                isSubmitClicked.value = false
            },
            error = errorToShow.value,
        )
    }

    // Back navigation and cancel are disabled while isLoading is true, so the user cannot leave
    // the step while a request is loading.
    UrScaffold(
        topBar = {
            UrTopAppBar(
                title = stringResource(id = R.string.service_request_step2),
                navigationIcon = Icons.AutoMirrored.Filled.ArrowBack,
                isNavigationActionEnabled = !isLoading.value,
                actions =
                {
                    TopBarCancel(
                        onCancel,
                        enabled = !isLoading.value,
                    )
                },
                onNavigationClick = { onBack() },
            )
        },
        snackbarHost =
        {
            AlertSnackBar(snackBarHostState)
        }, content =
        { contentPadding ->
            SecondStepContent(
                contentPadding,
                data,
                isSubmitEnabled,
                isLoading, {
                    // The flag is set before onSubmit runs, so any error produced in response to
                    // this submit is shown.
                    isSubmitClicked.value = true
                    onSubmit()
                },
                onChangeOnsiteContactClicked, onChangeServiceContactClicked,
                data.sameContactEnableNotifications,
                onChangeLocationClicked,
                onUpdateOnsiteContactClicked,
                onUpdateServiceContactClicked,
            )
        },
    )
}

/**
 * Lays out the scrolling body and the footer. sameContactEnableNotifications arrives as its own
 * parameter, although it is the same state that is held in arguments.
 */
@Composable
private fun SecondStepContent(
    values: PaddingValues,
    arguments: SecondStepArguments,
    isSubmitEnabled: State<Boolean>,
    isLoading: State<Boolean>,
    onSubmit: () -> Unit,
    onChangeOnsiteContactClicked: () -> Unit,
    onChangeServiceContactClicked: () -> Unit,
    sameContactEnableNotifications: MutableState<Boolean?>,
    onChangeLocationClicked: () -> Unit,
    onUpdateOnsiteContactClicked: () -> Unit,
    onUpdateServiceContactClicked: () -> Unit,
) {
    val scrollState = rememberScrollState()
    val focusManager = LocalFocusManager.current
    // Passed together with the focus manager to clearFocusOnScroll on the scrolling column.
    val scrolling = remember { mutableStateOf(false) }
    val wasFirstValidationDone = remember { mutableStateOf(false) }
    // Runs the validation once when the step is first shown
    LaunchedEffect(wasFirstValidationDone.value) {
        if (!wasFirstValidationDone.value) {
            wasFirstValidationDone.value = true
            arguments.onValidate()
        }
    }
    // The outer column fills the available height. Its inner column takes the remaining space via
    // weight(1f) and scrolls, while the 92.dp footer box stays pinned below it.
    Column(
        modifier = Modifier
            .padding(values)
            .fillMaxHeight(),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start,
    ) {
        Column(
            modifier =
            Modifier
                .weight(1f)
                .clearFocusOnScroll(focusManager, scrolling)
                .verticalScroll(
                    scrollState,
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Header()
            ServiceRequestContact(
                arguments.serviceRequestContact,
                arguments.isServiceContactChangeEnabled,
                onClick = { onChangeServiceContactClicked() },
                sameContactEnableNotifications,
                onUpdateContactClicked = onUpdateServiceContactClicked,
            )
            // The on-site section is enabled only when the service request contact is not empty.
            // Until one is chosen, its switch and its change action are disabled.
            ServiceOnsiteContact(
                arguments.contactPerson,
                isEnabled = arguments.serviceRequestContact.value.isEmpty.not(),
                isServiceContactChangeEnabled = arguments.isServiceContactChangeEnabled,
                arguments.useServiceContactAsOnsiteContact,
                onClick = { onChangeOnsiteContactClicked() },
                onUseSameContactSwitch = arguments.onUseSameContactSwitch,
                sameContactEnableNotifications,
                onUpdateContactClicked = onUpdateOnsiteContactClicked,
            )
            Location(arguments.equipmentLocationData, onClick = onChangeLocationClicked)
        }
        Box(
            Modifier.height(92.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            Footer(isSubmitEnabled, onSubmit = onSubmit)
        }
    }
    // Composed after the column with alpha 0.8 while a request is loading.
    if (isLoading.value == true) {
        FullScreenProgressBar(alpha = 0.8f)
    }
}

@Composable
private fun Header() {
    Column(
        modifier =
        Modifier
            .padding(top = spacing.default)
            .padding(horizontal = spacing.default),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ServiceRequestTitle(
            title = stringResource(id = R.string.service_request_step2_header),
            isMainTitle = true,
            subTitle = stringResource(id = R.string.service_request_step2_subtitle),
        )
    }
}

@Composable
private fun Location(
    equipmentLocationData: MutableState<EquipmentLocationData>,
    onClick: () -> Unit,
) {
    // Reading value here subscribes this composable to the state, so a new location recomposes the
    // address lines.
    val location = equipmentLocationData.value
    Column(
        modifier =
        Modifier
            .fillMaxWidth()
            .padding(spacing.default),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ServiceRequestTitle(
            title = stringResource(id = R.string.service_request_edit_location_navigation_title),
            isMainTitle = false,
            subTitle = stringResource(id = R.string.service_request_location_subtitle),
        )
        Row(
            modifier =
            Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(
                modifier =
                Modifier
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                UrText(
                    text = location.address1,
                    modifier = Modifier.padding(bottom = spacing.nano),
                    style = themeTypo.bodyLarge.copy(color = themeColor.outline),
                )
                // The second address line is skipped when empty. The first line and the city line
                // always render. For example, city "Austin", state "TX" and zip "78701" give
                // "Austin, TX 78701"; with all three empty, the line reads ", " followed by a
                // trailing space.
                if (location.address2.isNotEmpty()) {
                    UrText(
                        text = location.address2,
                        modifier =
                        Modifier.padding(
                            bottom = spacing.nano,
                        ),
                        style = themeTypo.bodyLarge.copy(color = themeColor.outline),
                    )
                }
                UrText(
                    text = "${location.city}, ${location.state} ${location.zip}",
                    modifier = Modifier.padding(bottom = spacing.nano),
                    style = themeTypo.bodyLarge.copy(color = themeColor.outline),
                )
            }
            // The localized edit label is passed through capitalizing before display.
            UrTextButton(stringResource(id = R.string.edit).capitalizing(), onClick = { onClick() })
        }
    }
}

/**
 * isEnabled gates both the same-person switch and the change action of the on-site contact view.
 */
@Composable
private fun ServiceOnsiteContact(
    contactPerson: State<OnSiteContactPersonWrapper>,
    isEnabled: Boolean,
    isServiceContactChangeEnabled: Boolean,
    useServiceContactAsOnsiteContact: State<Boolean>,
    onClick: () -> Unit,
    onUseSameContactSwitch: (Boolean) -> Unit,
    sameContactEnableNotifications: MutableState<Boolean?>,
    onUpdateContactClicked: () -> Unit,
) {
    Column(
        modifier =
        Modifier
            .padding(spacing.default),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ServiceRequestTitle(
            title = stringResource(id = R.string.service_request_contact_header),
            isMainTitle = false,
            subTitle = stringResource(id = R.string.service_request_contact_subtitle),
        )
        // When contact changes are not allowed, no switch is shown. Visibility of the details
        // below still depends on the current useServiceContactAsOnsiteContact value.
        if (isServiceContactChangeEnabled) {
            UseTheSamePersonToggle(
                isChecked = useServiceContactAsOnsiteContact,
                onChange = onUseSameContactSwitch,
                isEnabled = isEnabled,
            )
        }
        // The on-site contact is only shown when it differs from the service request contact
        AnimatedVisibility(visible = !useServiceContactAsOnsiteContact.value) {
            // Add phone and add email both lead to the same onUpdateContactClicked callback.
            ContactInformationView(
                contactPerson = contactPerson.value,
                isChangeEnabled = isEnabled,
                onClick = onClick,
                sameContactEnableNotifications = sameContactEnableNotifications,
                onAddPhone = { onUpdateContactClicked() },
                onAddEmail = { onUpdateContactClicked() },
            )
        }
    }
}

/**
 * The switch does not hold its own state. checked reads isChecked, and a tap only reports the new
 * value to onChange, so the caller must update the state for the switch to move.
 */
@Composable
private fun UseTheSamePersonToggle(
    isChecked: State<Boolean>,
    onChange: (Boolean) -> Unit,
    isEnabled: Boolean,
) {
    Row(
        modifier =
        Modifier
            .fillMaxWidth()
            .padding(vertical = spacing.medium),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        UrText(
            text = stringResource(id = R.string.service_request_same_as_request_contact_toggle_title),
            color = themeColor.onSurface,
            style = themeTypo.bodyMedium,
        )
        // Horizontal padding keeps the switch away from the row's right edge.
        UrSwitch(
            modifier =
            Modifier.padding(
                horizontal = spacing.default,
            ),
            onCheckedChange = { onChange(it) },
            checked = isChecked.value,
            enabled = isEnabled,
        )
    }
}

@Composable
private fun ServiceRequestContact(
    serviceRequestContact: MutableState<OnSiteContactPersonWrapper>,
    isChangeEnabled: Boolean,
    onClick: () -> Unit,
    sameContactEnableNotifications: MutableState<Boolean?>,
    onUpdateContactClicked: () -> Unit,
) {
    // For example, when isChangeEnabled is true the employee variant of the subtitle is used;
    // otherwise the plain log-contact subtitle is used.
    val subtitleRes =
        if (isChangeEnabled) {
            R.string.service_request_log_contact_subtitle_employee
        } else {
            R.string.service_request_log_contact_subtitle
        }
    Column(
        modifier =
        Modifier
            .padding(spacing.default),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ServiceRequestTitle(
            title = stringResource(id = R.string.service_request_log_contact_header),
            isMainTitle = false,
            subTitle = stringResource(id = subtitleRes),
        )
        // Only this contact view gets the empty-state button text. The on-site view omits
        // buttonText and falls back to the parameter's default.
        ContactInformationView(
            contactPerson = serviceRequestContact.value,
            buttonText =
            stringResource(
                id = R.string.service_request_step2_log_contact_empty_state_subtitle,
            ),
            isChangeEnabled = isChangeEnabled,
            onClick = onClick,
            sameContactEnableNotifications = sameContactEnableNotifications,
            onAddPhone = { onUpdateContactClicked() },
            onAddEmail = { onUpdateContactClicked() },
        )
    }
}

/**
 * Emits its title and subtitle directly into the caller's column without a container of its own.
 */
@Composable
private fun ServiceRequestTitle(
    title: String,
    isMainTitle: Boolean,
    subTitle: String? = null,
) {
    // A title followed by a subtitle gets only nano bottom padding, so the two sit close together.
    // A lone title gets default padding. The subtitle itself ends with default padding, so each
    // block is followed by the same default gap.
    val modifier =
        if (subTitle != null) Modifier.padding(bottom = spacing.nano) else Modifier.padding(bottom = spacing.default)
    // Header is the only caller that passes true, so only the step heading uses the larger title
    // style.
    if (isMainTitle) {
        PrometoTitle(
            text = title,
            modifier = modifier,
        )
    } else {
        PrometoSubTitle(
            text = title,
            modifier = modifier,
        )
    }
    if (subTitle != null) {
        UrText(
            text = subTitle,
            modifier = Modifier.padding(bottom = spacing.default),
            style = themeTypo.labelMedium.copy(color = themeColor.outline),
        )
    }
}

/**
 * Public footer with a full-width submit button. Reading isSubmitEnabled.value here recomposes the
 * button whenever that state changes.
 */
@Composable
fun Footer(
    isSubmitEnabled: State<Boolean>,
    onSubmit: () -> Unit,
) {
    Column(
        modifier =
        Modifier
            .padding(vertical = spacing.micro),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.Start,
    ) {
        UrButton(
            text = stringResource(id = R.string.submit),
            enabled = isSubmitEnabled.value,
            onClick = onSubmit,
            modifier =
            Modifier
                .padding(vertical = spacing.medium, horizontal = spacing.default)
                .fillMaxWidth(),
        )
    }
}
