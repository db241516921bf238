/*
 * Renders the second step of a service request, where the user checks or edits the site address,
 * state or province, and zip, sees the on-site contact, and submits. RequestServiceSecondStep
 * observes the submitResult, isLoading and error LiveData held in SecondStepArguments, then passes
 * layout to SecondStepContent. SecondStepContent stacks a scrollable Header, Location and Contact
 * column above a Footer that holds the submit button. Field edits write directly into the
 * MutableState holders supplied by the caller and then call onValidate, so the caller owns the
 * form values and drives isSubmitEnabled. Errors stay hidden until submit is pressed, and only a
 * Success result is forwarded to onSubmissionDone.
 */
package com.elterel.unitedrentals.requestservice.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.base.SingleLiveEvent
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.customviews.compose.CustomProgressBar
import com.elterel.unitedrentals.customviews.compose.OutlinedDropDownField
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.UrButton
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrOutlinedTextField
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTextUnspecifiedTextColor
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.customviews.compose.ZipTextField
import com.elterel.unitedrentals.equipment.OnSiteContactPersonDisplayModel
import com.elterel.unitedrentals.equipment.OnSiteContactPersonWrapper
import com.elterel.unitedrentals.invoices.utils.AlertSnackBar
import com.elterel.unitedrentals.invoices.utils.ShowErrorSnackBar
import com.elterel.unitedrentals.requestservice.viewdata.RequestServiceViewData
import com.elterel.unitedrentals.requestservice.viewdata.SecondStepArguments
import com.elterel.unitedrentals.util.extensions.clearFocusOnScroll
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import com.elterel.unitedrentals.util.validator.LengthTextValidator
import com.elterel.unitedrentals.util.validator.TextValidator

/**
 * Shows the screen with fixed sample values and callbacks that do nothing.
 */
@Preview(showBackground = true)
@Composable
fun RequestServiceSecondStepPreview() {
    RequestServiceSecondStep(
        data = getSecondStepArgsPreview(),
        onSubmit = {},
        onBack = {},
        onCancel = {},
        onSubmissionDone = {},
        onChangeServiceContactClicked = {}
    )
}

/**
 * Marked Composable because each mutableStateOf is wrapped in remember, and remember can only be
 * called during composition.
 */
@Composable
private fun getSecondStepArgsPreview(): SecondStepArguments {
    return SecondStepArguments(
        submitResult = SingleLiveEvent(),
        isLoading = SingleLiveEvent(),
        error = SingleLiveEvent(),
        address1 = remember { mutableStateOf("Address1") },
        address2 = remember { mutableStateOf("Address2") },
        city = remember { mutableStateOf("City") },
        zip = remember { mutableStateOf("000-000") },
        state = remember { mutableStateOf("Alabama") },
        contactPerson = remember {
            mutableStateOf(
                OnSiteContactPersonWrapper(
                    OnSiteContactPersonDisplayModel(firstName = "John", lastName = "Rambo", phoneNumber = "123123123"),
                    "",""
                )
            )
        },
        note = remember { mutableStateOf("") },
        onValidate = { },
        onAction = { },
        onSubmissionDone = { },
        states = listOf(),
        zipValidator = LengthTextValidator(),
        isSubmitEnabled = remember { mutableStateOf(true) },
        isCanadian = true,
    )
}

/**
 * Entry point for the step: it turns the observed LiveData into Compose state, gates error display
 * on a submit click, and wires the scaffold's back and cancel actions and its snackbar host.
 */
@Composable
fun RequestServiceSecondStep(
    data: SecondStepArguments,
    onSubmit: () -> Unit,
    onBack: () -> Unit,
    onCancel: () -> Unit,
    onSubmissionDone: (RequestServiceViewData.Success) -> Unit,
    onChangeServiceContactClicked: () -> Unit
) {
    // Remembered so the same host survives recomposition; ShowErrorSnackBar posts to it and
    // AlertSnackBar in the scaffold displays it.
    val snackBarHostState = remember { SnackbarHostState() }
    val isSubmitEnabled = data.isSubmitEnabled
    val submitResult = data.submitResult.observeAsState()
    // Stays false until the user presses submit, and goes back to false when the error snackbar's
    // action is clicked, so a later error waits for the next submit.
    val wasSubmitClicked = remember { mutableStateOf(false) }
    val isLoading = data.isLoading.observeAsState()

    // Keyed on the observed value, so the effect reruns only when a new result arrives; any result
    // that is not Success is ignored here.
    LaunchedEffect(submitResult.value) {
        val result = submitResult.value
        if (result is RequestServiceViewData.Success) onSubmissionDone(result)
    }

    val errorState = arguments@ data.error.observeAsState()
    // Local copy of the error that the snackbar action can clear without touching the LiveData.
    // While wasSubmitClicked is true, the assignment below runs on every recomposition and keeps
    // it equal to errorState.
    val error = remember {
        mutableStateOf<ReportableErrorViewData?>(null)
    }
    // Errors are only surfaced after the user has tried to submit
    if (wasSubmitClicked.value) error.value = errorState.value

    // A null loading value counts as not loading, so the snackbar is composed unless loading is
    // explicitly true.
    if (isLoading.value != true) {
        ShowErrorSnackBar(
            snackBarHostState = snackBarHostState,
            error = error.value,
            duration = SnackbarDuration.Indefinite,
            onActionClick = {
                error.value = null
                wasSubmitClicked.value = false
            },
        )
    }

    // Sets the flag before calling onSubmit, so an error emitted in response to this submit is
    // already allowed through when it arrives.
    fun onSubmitClick() {
        wasSubmitClicked.value = true
        onSubmit()
    }

    // While loading is true the right menu button is hidden, and CancelTopBarAction also receives
    // the loading state.
    UrScaffold(
        topBar = {
            UrTopAppBar(
                toolbarTitle = stringResource(id = R.string.two_of_two),
                onBackClick = onBack,
                navigationIcon = Icons.AutoMirrored.Filled.ArrowBack,
                rightActionButton = { CancelTopBarAction(onCancel, isLoading) },
                rightMenuButtonVisible = isLoading.value != true,
            )
        },
        content = { paddingValues: PaddingValues ->
            SecondStepContent(
                paddingValues,
                data,
                isSubmitEnabled,
                isLoading,
                ::onSubmitClick,
                onChangeServiceContactClicked,
            )
        },
        snackbarHost = { AlertSnackBar(snackbarHostState = snackBarHostState) }
    )
}

/**
 * Lays out the form and reserves fixed space for the app bar and footer so that only the form area
 * scrolls.
 */
@Composable
private fun SecondStepContent(
    paddingValues: PaddingValues,
    arguments: SecondStepArguments,
    isSubmitEnabled: State<Boolean>,
    isLoading: State<Boolean?>,
    onSubmit: () -> Unit,
    onChangeServiceContactClicked: () -> Unit,
) {
    val scrollState = rememberScrollState()
    val focusManager = LocalFocusManager.current
    // One focus flag is shared by every text field and by clearFocusOnScroll, so scrolling can
    // drop focus whichever field holds it.
    val focused = remember {
        mutableStateOf(false)
    }

    // Runs onValidate once when the content first enters composition, so isSubmitEnabled reflects
    // prefilled values before any edit. After the flag flips to true, the effect relaunches with
    // the new key but skips the branch.
    val wasFirstValidationDone = remember { mutableStateOf(false) }
    LaunchedEffect(wasFirstValidationDone.value) {
        if (!wasFirstValidationDone.value) {
            wasFirstValidationDone.value = true
            arguments.onValidate()
        }
    }
    // Reserves 64dp plus 88dp, which is 152dp, for the top bar and the footer.
    val appBarAndFooterSapce = 64.dp + 88.dp
    BoxWithConstraints {
        // For example, a maxHeight of 800dp gives a 648dp scrollable form area.
        val calculatedHeigth = maxHeight - appBarAndFooterSapce
        // The progress bar is composed only while loading is explicitly true.
        if (isLoading.value == true) CustomProgressBar()
        // SpaceBetween keeps the footer at the bottom below the fixed-height form column.
        Column(
            Modifier
                .padding(paddingValues)
                .fillMaxHeight(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {

            // The fixed height is applied before verticalScroll, which bounds the scroll viewport;
            // without it the column would grow to fit its content and never scroll.
            Column(
                Modifier
                    .height(calculatedHeigth)
                    .clearFocusOnScroll(focusManager, focused)
                    .verticalScroll(scrollState),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Header()
                Location(
                    focused,
                    arguments.address1,
                    arguments.address2,
                    arguments.city,
                    arguments.zip,
                    arguments.state,
                    arguments.onValidate,
                    arguments.states,
                    arguments.isCanadian,
                    arguments.zipValidator
                )
                UrHorizontalDivider(
                    Modifier.padding(start = spacing.default)
                )
                Contact(arguments.contactPerson, onChangeServiceContactClicked)
            }

            // weight with fill set to false lets the footer use the leftover space without being
            // stretched to fill it.
            Box(Modifier.weight(1F, false)) {
                Footer(
                    isSubmitEnabled = isSubmitEnabled,
                    onSubmit = onSubmit
                )
            }
        }
    }
}

@Composable
private fun Header() {
    Column(
        Modifier.padding(spacing.default),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ServiceRequestTitle(
            text = stringResource(id = R.string.step_2_review_title),
            stringResource(id = R.string.step_2_review_subtitle)
        )
    }
}

/**
 * Every field writes straight into the caller's state holder. The onAction passed in is the
 * caller's onValidate, so each edit triggers validation again.
 */
@Composable
private fun Location(
    focused: MutableState<Boolean>,
    address1: MutableState<String>,
    address2: MutableState<String>,
    city: MutableState<String>,
    zip: MutableState<String>,
    state: MutableState<String>,
    onAction: () -> Unit,
    states: List<String>,
    isCanadian: Boolean,
    zipValidator: TextValidator
) {
    Column(
        Modifier.padding(spacing.default),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ServiceRequestTitle(
            stringResource(id = R.string.step_2_location_title),
            stringResource(id = R.string.step_2_location_subtitle)
        )
        ServiceRequestTextField(
            address1,
            stringResource(id = R.string.street_address_1_required),
            focused,
            KeyboardOptions(imeAction = ImeAction.Next),
            onAction
        )
        ServiceRequestTextField(
            address2,
            stringResource(R.string.street_address_2_optional),
            focused,
            KeyboardOptions(imeAction = ImeAction.Next),
            onAction
        )
        ServiceRequestTextField(
            city,
            stringResource(id = R.string.city_required),
            focused,
            KeyboardOptions(imeAction = ImeAction.Next),
            onAction
        )
        // State or province is picked from the supplied states list instead of being typed.
        ServiceRequestDropDown(
            state,
            states,
            onAction
        )
        // Receives isCanadian and the caller's zipValidator, and shares the same focus flag and
        // validation callback as the other fields.
        ZipTextField(
            isCanadian,
            zip,
            zipValidator,
            stringResource(id = R.string.zip_required),
            currentlyIsFocused = focused,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
            onAction = onAction
        )
    }
}

/**
 * Reads contactPerson.value during composition, so the section recomposes when the caller replaces
 * the wrapper. Changing the contact is left to the caller through onChangeServiceContactClicked.
 */
@Composable
private fun Contact(
    contactPerson: MutableState<OnSiteContactPersonWrapper>,
    onChangeServiceContactClicked: () -> Unit
) {
    Column(
        Modifier.padding(spacing.default),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ServiceRequestTitle(
            stringResource(id = R.string.service_onsite_contact),
            stringResource(id = R.string.service_onsite_contact_sub_title)
        )
        ContactInformationView(
            contactPerson.value,
            onChangeServiceContactClicked
        )
    }
}

/**
 * Each open or close request from the anchor field flips expanded, and dismissing the menu always
 * closes it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ServiceRequestDropDown(
    state: MutableState<String>,
    states: List<String>,
    onAction: () -> Unit
) {
    // Open or closed state is local to this dropdown and is not shared with the caller.
    val expanded = remember { mutableStateOf(false) }
    ExposedDropdownMenuBox(
        expanded = expanded.value,
        onExpandedChange = {
            expanded.value = !expanded.value
        },
    ) {
        Box(modifier = Modifier) {
            OutlinedDropDownField(
                textState = state,
                label = stringResource(id = R.string.state_province),
                expanded = expanded.value,
                modifier = Modifier
                    .padding(vertical = spacing.small)
                    .menuAnchor()
                    .fillMaxWidth(),
                onValueChange = onAction,
            )
        }
        Box(modifier = Modifier) {
            ExposedDropdownMenu(
                modifier = Modifier.background(themeColor.surface),
                expanded = expanded.value,
                onDismissRequest = { expanded.value = false }) {
                // Gets the option list together with both the selection holder and the expanded
                // holder.
                ServiceRequestDropDownItems(states, state, expanded)
            }
        }
    }
}

/**
 * A maxLenght of 0, the default and what every call in this file uses, means no length limit.
 * Newlines are always stripped, which keeps the value to a single line even when text is pasted.
 */
@Composable
private fun ServiceRequestTextField(
    state: MutableState<String>,
    label: String,
    currentlyIsFocused: MutableState<Boolean>,
    options: KeyboardOptions = KeyboardOptions.Default,
    onAction: () -> Unit = {},
    maxLenght: Int = 0,
) {
    UrOutlinedTextField(
        value = state.value,
        onValueChange = { newValue ->
            if (maxLenght > 0 && newValue.length > maxLenght) {
                // Truncation happens before newlines are removed, so the result can be shorter
                // than the limit. For example, with maxLenght 5, "ab\ncdefg" is cut to "ab\ncd"
                // and stored as "abcd".
                val cutMaxTrimmedNewValue = newValue.substring(0, maxLenght).replace("\n", "")
                // When the truncated value equals what is already stored, such as when the user
                // keeps typing at the limit, neither the state nor onAction is touched.
                if (state.value != cutMaxTrimmedNewValue) {
                    state.value = cutMaxTrimmedNewValue
                    onAction()
                }
            } else {
                // Without a limit every change is stored and onAction is called, even when the
                // stripped text is unchanged.
                state.value = newValue.replace("\n", "")
                onAction()
            }
        },
        modifier = Modifier
            .padding(vertical = spacing.micro)
            .fillMaxWidth()
            .onFocusChanged {
                // Every field writes to the same flag, so it holds whatever focus event was
                // reported last.
                currentlyIsFocused.value = it.isFocused
            },
        label = {
            UrTextUnspecifiedTextColor(
                label
            )
        },
        keyboardOptions = options,
        singleLine = true,
        maxLines = 1,
    )
}

/**
 * The title's bottom padding shrinks to nano when a subtitle follows, and the subtitle then
 * carries the default gap.
 */
@Composable
private fun ServiceRequestTitle(text: String, subtitle: String? = null) {
    PrometoTitle(
        text = text,
        modifier = Modifier.padding(bottom = if (subtitle != null) spacing.nano else spacing.default)
    )

    if (subtitle != null) {
        UrText(
            text = subtitle,
            modifier = Modifier.padding(bottom = spacing.default),
            style = themeTypo.labelMedium.copy(color = themeColor.outline)
        )
    }
}

/**
 * Public so it can be reused. The button's enabled value is read from the state, so the button
 * recomposes whenever the caller changes isSubmitEnabled.
 */
@Composable
fun Footer(isSubmitEnabled: State<Boolean>, onSubmit: () -> Unit) {
    Column(
        Modifier.padding(vertical = spacing.micro),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.Start
    ) {
        UrHorizontalDivider()
        UrButton(
            text = stringResource(R.string.submit),
            onClick = onSubmit,
            enabled = isSubmitEnabled.value,
            modifier = Modifier
                .padding(horizontal = spacing.default, vertical = spacing.medium)
                .fillMaxWidth(),
        )
    }
}
