/*
 * Builds the screen that submits an equipment pickup request, in a single-item and a multi-item
 * variant. Each public entry point reads state from a view model supplied by Koin and passes
 * callbacks and state holders into one shared private content composable. That composable lays out
 * a header, the date and time pickers, hint texts, and the location, on-site contact and optional
 * detail forms. Form values live in MutableState objects inside the view model's
 * PickupRequestSubmitFieldsData, so typing writes straight into them and each edit also calls
 * onPickupDataChanged. Every text field shares one MutableStateFlow, and focus is cleared whenever
 * its value settles for 100 ms.
 */
package com.elterel.unitedrentals.equipment.requestpickup.pages

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.OutlinedTextFieldValidator
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTextButton
import com.elterel.unitedrentals.customviews.compose.ZipTextField
import com.elterel.unitedrentals.equipment.OnSiteContactPersonWrapper
import com.elterel.unitedrentals.equipment.detail.view.rental.PickupRequestRentalHeaderView
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.PickupRequestSubmitFieldsData
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.SchedulePickupListItem
import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.CostIncreaseViewModel
import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupSubmitMultipleItemsViewModel
import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupSubmitSingleItemViewModel
import com.elterel.unitedrentals.invoices.views.components.YesNoDialog
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.ratecalendar.RateCalendarListItem
import com.elterel.unitedrentals.requestservice.views.ContactInformationView
import com.elterel.unitedrentals.ui.component.DatePickerDialogView
import com.elterel.unitedrentals.ui.component.TimePickerDialogView
import com.elterel.unitedrentals.util.compose.StateDropDown
import com.elterel.unitedrentals.util.extensions.clearFocusOnTap
import com.elterel.unitedrentals.util.extensions.openLinkInBrowser
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import com.elterel.unitedrentals.util.validator.TextValidator
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import org.koin.androidx.compose.koinViewModel
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime

/**
 * Entry point for a single rental item; it is the only variant that listens for the cost-increase
 * event and shows the matching dialog.
 */
@Composable
fun RequestPickupSubmitSingleScreen(submitViewModel: RequestPickupSubmitSingleItemViewModel = koinViewModel(), paddingValues: PaddingValues) {
    val viewModel = submitViewModel
    // observeAsState yields null until the LiveData first holds a value; the content then shows an
    // empty hint line.
    val contractStartTimeHint = viewModel.contractStartTimeHintEvent.observeAsState()
    val headerData = viewModel.headerDataEvent.observeAsState()

    // Held with remember, so the flag survives recomposition but not a configuration change that
    // rebuilds the composition.
    val showCostIncreasedDialog = remember { mutableStateOf(false) }

    // Keyed on Unit, so collection starts once when the screen enters composition and is cancelled
    // when it leaves; the emitted payload is ignored and every emission just sets the flag to
    // true.
    LaunchedEffect(Unit) {
        viewModel.costIncreasedDialogEvent.collect {
            showCostIncreasedDialog.value = true
        }
    }

    // Placed before the content so the dialog is composed whenever the flag is true, independent
    // of the form below.
    ShowCostIncreasedDialog(showCostIncreasedDialog)

    // The time callback packs hour and minute into a Pair, so the view model's onTimeSelected
    // receives for example (14 to 30) for 2:30 pm.
    RequestPickupSubmitScreenContent(
        onDateSelected = { viewModel.onDateSelected(it) },
        onTimeSelected = { hourOfDay, minute -> viewModel.onTimeSelected(hourOfDay to minute) },
        onSelectContactClicked = { viewModel.onChangePickupContactClicked() },
        onPickupDataChanged = { viewModel.onPickupDataChanged() },
        onQuantitySelected = { viewModel.onQuantityChanged(it) },
        contractStartTimeHint = contractStartTimeHint,
        singleHeaderData = headerData,
        onItemsClicked = {},
        multiHeaderData = null,
        selectedLeniency = viewModel.selectedLeniency,
        lastLeniencyDate = viewModel.lastSelectionDate,
        contractStartDate = viewModel.contractStartDate,
        dateFormatted = viewModel.selectedDateText,
        time = viewModel.getSelectedTime(),
        timeFormatted = viewModel.selectedTimeText,
        tooltipHint = viewModel.tooltipHintState,
        ratesTooltipHint = viewModel.ratesUnavailableHintState,
        locationData = viewModel.submitFieldsValues,
        paddingValues = paddingValues
    )
}

/**
 * Entry point for several items at once; the header shows how many items are selected, and tapping
 * it calls onSelectedItemsClicked. No cost-increase dialog is wired here.
 */
@Composable
fun RequestPickupSubmitMultiScreen(submitViewModel: RequestPickupSubmitMultipleItemsViewModel = koinViewModel(), paddingValues: PaddingValues) {
    val viewModel = submitViewModel
    val contractStartTimeHint = viewModel.contractStartTimeHintEvent.observeAsState()
    // Null until the view model publishes a count; the header then renders 0.
    val itemsSelectionCount = viewModel.itemsSelectionCountEvent.observeAsState()

    RequestPickupSubmitScreenContent(
        onDateSelected = { viewModel.onDateSelected(it) },
        onTimeSelected = { hourOfDay, minute -> viewModel.onTimeSelected(hourOfDay to minute) },
        onSelectContactClicked = { viewModel.onChangePickupContactClicked() },
        onPickupDataChanged = { viewModel.onPickupDataChanged() },
        onQuantitySelected = { viewModel.onQuantityChanged(it) },
        contractStartTimeHint = contractStartTimeHint,
        multiHeaderData = itemsSelectionCount,
        onItemsClicked = { viewModel.onSelectedItemsClicked() },
        selectedLeniency = viewModel.selectedLeniency,
        lastLeniencyDate = viewModel.lastSelectionDate,
        contractStartDate = viewModel.contractStartDate,
        dateFormatted = viewModel.selectedDateText,
        time = viewModel.getSelectedTime(),
        timeFormatted = viewModel.selectedTimeText,
        tooltipHint = viewModel.tooltipHintState,
        ratesTooltipHint = viewModel.ratesUnavailableHintState,
        singleHeaderData = null,

        locationData = viewModel.submitFieldsValues,
        paddingValues = paddingValues
    )
}

/**
 * Shared layout for both variants; which header appears depends only on which of singleHeaderData
 * and multiHeaderData is non-null.
 */
@Composable
private fun RequestPickupSubmitScreenContent(
    onDateSelected: (Long) -> Unit,
    onTimeSelected: (hourOfDay: Int, minute: Int) -> Unit,
    onSelectContactClicked: () -> Unit,
    onPickupDataChanged: () -> Unit,
    onQuantitySelected: (selectedItem: Int) -> Unit,
    contractStartTimeHint: State<String?>,
    singleHeaderData: State<Pair<SchedulePickupListItem, String?>?>?,
    multiHeaderData: State<Int?>?,
    onItemsClicked: () -> Unit,
    selectedLeniency: RateCalendarListItem?,
    lastLeniencyDate:  MutableState<LocalDate>,
    contractStartDate: LocalDate,
    dateFormatted: MutableState<String>,
    time: LocalTime,
    timeFormatted: MutableState<String>,
    tooltipHint: State<String>,
    ratesTooltipHint: State<String>,
    locationData: State<PickupRequestSubmitFieldsData?>,
    paddingValues: PaddingValues,
) {
    // Local visibility flags; the pickers below are handed these states and the section rows open
    // them by setting them to true.
    val showDatePickerState = remember { mutableStateOf(false) }
    val showTimePickerState = remember { mutableStateOf(false) }

    // Remembered so that the same flow instance is kept across recompositions; this keeps the
    // LaunchedEffect keyed on it from restarting.
    val shouldKeepFocus = remember { MutableStateFlow(false) }
    val focusManager = LocalFocusManager.current

    // debounce(100L) forwards a value only after 100 ms without a newer one, so quick toggles from
    // the text fields collapse into a single clearFocus call. Because a StateFlow skips equal
    // values, only real changes (plus the initial value when collection starts) reach this
    // collector.
    LaunchedEffect(shouldKeepFocus) {
        shouldKeepFocus.debounce(100L).collectLatest {
            focusManager.clearFocus()
        }
    }

    // Arguments are the current lenient last date, the later of contract start and today (a
    // contract that started last week gives today, one starting next week gives its start date),
    // and the selected leniency's day count, which is null when no leniency item is selected.
    DatePickerDialogView(
        showDatePickerState,
        lastLeniencyDate.value,
        maxOf(contractStartDate, LocalDate.now()),
        selectedLeniency?.leniencyDay,
        { onDateSelected(it) },
    )
    TimePickerDialogView(showTimePickerState, time) { hourOfDay, minute -> onTimeSelected(hourOfDay, minute) }

    // Padding is applied before the tap-to-clear-focus handler, and verticalScroll comes last, so
    // the whole column, forms included, scrolls as one unit.
    Column(
        modifier = Modifier
            .padding(paddingValues)
            .clearFocusOnTap(focusManager)
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
    ) {
        // The multi header takes precedence. The single header is shown only when no multi data is
        // given, and if both are null no header appears.
        if (multiHeaderData != null) {
            MultiItemsHeader(multiHeaderData.value ?: 0, onItemsClicked)
        } else if (singleHeaderData != null) {
            SingleItemHeader(singleHeaderData, onQuantitySelected)
        }

        // The rows only flip the visibility flags; the actual selection flows back through
        // onDateSelected and onTimeSelected.
        DatePickerSectionWithDate(date = dateFormatted.value, onClick = { showDatePickerState.value = true })
        HorizontalDivider(thickness = 1.dp)
        TimePickerSection(timeFormatted.value, onClick = { showTimePickerState.value = true })
        UrText(
            contractStartTimeHint.value ?: "",
            modifier = Modifier.fillMaxWidth().padding(horizontal = spacing.default),
            color = themeColor.outline,
            style = themeTypo.labelMedium,
        )
        TooltipHintView(tooltipHint.value)
        InfoTooltipHintView(ratesTooltipHint.value)
        // The location, contact and optional sections appear only after the view model has
        // produced field data. They share one data object, so all three read and write the same
        // states.
        locationData.value?.let {
            RequestPickupFormFields(onPickupDataChanged, it, shouldKeepFocus)
            RequestPickupContactView(it.onSiteContact, onSelectContactClicked)
            RequestPickupOptionalFormFields(onPickupDataChanged, it, shouldKeepFocus)
        }
    }
}

/**
 * Renders nothing while the pair is still null; only the item (first) is used here and the second
 * element is ignored.
 */
@Composable
private fun SingleItemHeader(headerData: State<Pair<SchedulePickupListItem, String?>?>, onQuantitySelected: (Int) -> Unit) {
    headerData.value?.let {
        PickupRequestRentalHeaderView(it.first)
        UrText(
            text = stringResource(R.string.pickup_request_confirmation_screen_header_single_item_future),
            modifier = Modifier.fillMaxWidth().padding(horizontal = spacing.default),
            style = themeTypo.bodyLarge,
        )
        Spacer(modifier = Modifier.height(spacing.large))
        // Receives the same list item that fed the header, and quantity changes are forwarded
        // unchanged to the view model.
        QuantityToPickup(it.first, onQuantitySelected)
    }
}

/**
 * Stacks the tappable item-count row above a divider and an explanatory text.
 */
@Composable
fun MultiItemsHeader(itemsCount: Int, onItemsClicked: () -> Unit) {
    Column {
        MultiItemsSelector(itemsCount, onItemsClicked)
        HorizontalDivider(thickness = 1.dp)
        UrText(
            stringResource(R.string.pickup_request_confirmation_screen_header_multiple_items),
            modifier = Modifier.fillMaxWidth().padding(spacing.default),
            style = themeTypo.bodyLarge,
        )
    }
}

/**
 * clickable is placed before padding, so the padded area around the texts is part of the touch
 * target.
 */
@Composable
fun MultiItemsSelector(itemsCount: Int, onItemsClicked: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onItemsClicked).padding(spacing.default),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        UrText(
            text = stringResource(R.string.pickup_request_items_to_pickup),
            style = themeTypo.bodyLarge
        )
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            UrText(
                text = "$itemsCount",
                style = themeTypo.bodyLarge,
                color = themeColor.primary,
                modifier = Modifier.padding(end = spacing.micro)
            )

            // The dropdown icon is rotated by -90 degrees so that it reads as a forward arrow next
            // to the count.
            Image(
                painter = painterResource(R.drawable.ic_dropdown),
                contentDescription = "",
                modifier = Modifier.rotate(-90f)
            )
        }
    }
}

/**
 * currentlyIsFocused is remembered here and reaches only the zip field. Validators are read
 * through data.validators.value, so replacing that state recomposes every field with fresh
 * validators.
 */
@Composable
fun RequestPickupFormFields(onDataChanged: () -> Unit, data: PickupRequestSubmitFieldsData, shouldKeepFocus: MutableStateFlow<Boolean>) {
    val currentlyIsFocused = remember { mutableStateOf(false) }
    Column(modifier = Modifier.fillMaxWidth().padding(spacing.default)) {
        PrometoTitle(stringResource(R.string.pickup_request_location_section_name))
        Location(
            currentlyIsFocused,
            data.jobsite,
            data.validators.value.jobsiteValidator,
            data.address1,
            data.validators.value.address1Validator,
            data.address2,
            data.validators.value.address2Validator,
            data.city,
            data.validators.value.cityValidator,
            data.zip,
            data.state,
            onDataChanged,
            data.states,
            data.validators.value.stateValidator,
            data.isCanadian,
            data.validators.value.zipValidator,
            shouldKeepFocus
        )
    }
}

/**
 * Four free-text detail fields, each capped at 1000 characters and each with its own validator
 * from the same validators state.
 */
@Composable
fun RequestPickupOptionalFormFields(onDataChanged: () -> Unit, data: PickupRequestSubmitFieldsData, shouldKeepFocus: MutableStateFlow<Boolean>) {
    Column(modifier = Modifier.fillMaxWidth().padding(spacing.default)) {
        PrometoTitle(stringResource(R.string.equipment_return_additional_pickup_details))
        UrText(
            text = stringResource(R.string.pickup_request_additional_information_section_subtitle),
            modifier = Modifier.padding(bottom = spacing.default),
            style = themeTypo.labelMedium.copy(color = themeColor.outline),
        )
        PickupRequestTextField(
            data.equipmentLocation,
            stringResource(R.string.pickup_request_location_of_equipment_field_placeholder),
            shouldKeepFocus,
            KeyboardOptions(imeAction = ImeAction.Next),
            onDataChanged,
            1000,
            validator = data.validators.value.equipmentLocationValidator
        )
        PickupRequestTextField(
            data.equipmentKeyLocation,
            stringResource(R.string.pickup_request_key_location_field_placeholder),
            shouldKeepFocus,
            KeyboardOptions(imeAction = ImeAction.Next),
            onDataChanged,
            1000,
            validator = data.validators.value.equipmentKeyLocationValidator
        )
        PickupRequestTextField(
            data.accessTimes,
            stringResource(R.string.pickup_request_days_hours_of_access_field_placeholder),
            shouldKeepFocus,
            KeyboardOptions(imeAction = ImeAction.Next),
            onDataChanged,
            1000,
            validator = data.validators.value.accessTimesValidator
        )
        PickupRequestTextField(
            data.instructions,
            stringResource(R.string.pickup_request_additional_instructions_field_placeholder),
            shouldKeepFocus,
            KeyboardOptions(imeAction = ImeAction.Next),
            onDataChanged,
            1000,
            validator = data.validators.value.instructionsValidator
        )
        UrText(
            text = stringResource(R.string.pickup_request_summary_screen_footnote),
            style = themeTypo.labelMedium.copy(color = themeColor.outline),
            color = themeColor.outline,
            modifier = Modifier.padding(vertical = spacing.default),
        )
    }
}

/**
 * Field length caps differ: 30 characters for the location name and both address lines, 20 for the
 * city. The zip cap is left to ZipTextField.
 */
@Composable
private fun Location(
    currentlyIsFocused: MutableState<Boolean>,
    locationName: MutableState<String>,
    jobSiteValidator: TextValidator,
    address1: MutableState<String>,
    address1Validator: TextValidator,
    address2: MutableState<String>,
    address2Validator: TextValidator,
    city: MutableState<String>,
    cityValidator: TextValidator,
    zip: MutableState<String>,
    state: MutableState<String>,
    onValueChanged: () -> Unit,
    states: List<String>,
    userCurrentlySelectedState: TextValidator,
    areZipCodeNumbersOnly: Boolean,
    zipCodeValidator: TextValidator,
    shouldKeepFocus: MutableStateFlow<Boolean>,
) {
    Column {
        PickupRequestTextField(
            state = locationName,
            stringResource(R.string.pickup_request_location_name_field_placeholder),
            shouldKeepFocus,
            KeyboardOptions(imeAction = ImeAction.Next),
            onValueChanged,
            30,
            validator = jobSiteValidator
        )
        PickupRequestTextField(
            state = address1,
            stringResource(R.string.pickup_request_street_address_field_placeholder),
            shouldKeepFocus,
            KeyboardOptions(imeAction = ImeAction.Next),
            onValueChanged,
            30,
            validator = address1Validator
        )
        PickupRequestTextField(
            state = address2,
            stringResource(R.string.pickup_request_street_address_optional_field_placeholder),
            shouldKeepFocus,
            KeyboardOptions(imeAction = ImeAction.Next),
            onValueChanged,
            30,
            validator = address2Validator
        )
        PickupRequestTextField(
            city,
            stringResource(R.string.city),
            shouldKeepFocus,
            KeyboardOptions(imeAction = ImeAction.Next),
            onValueChanged,
            20,
            validator = cityValidator
        )
        // areZipCodeNumbersOnly receives data.isCanadian. When it is true, the dropdown is
        // labelled with the province string instead of the state string, and the same flag goes to
        // ZipTextField as isCanadian.
        StateDropDown(
            label = if (areZipCodeNumbersOnly) stringResource(R.string.province) else stringResource(R.string.state),
            state = state,
            states = states,
            validator = userCurrentlySelectedState,
            onValueChanged = onValueChanged,
        )
        ZipTextField(
            isCanadian = areZipCodeNumbersOnly,
            zipCode = zip,
            textValidator = zipCodeValidator,
            currentlyIsFocused = currentlyIsFocused,
            label = stringResource(R.string.zip_code),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
            onValueChanged = onValueChanged,
        )
    }
}

/**
 * The change action goes to the view model through onClick, while the add-phone and add-email
 * callbacks do nothing. The notification toggle state is created locally with remember and is not
 * shared with the view model.
 */
@Composable
fun RequestPickupContactView(contactPerson: MutableState<OnSiteContactPersonWrapper>, onClick: () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().padding(spacing.default)) {
        PrometoTitle(stringResource(R.string.pickup_request_onsite_contact_section_name))
        ContactInformationView(
            contactPerson = contactPerson.value,
            isChangeEnabled = true,
            onClick = onClick,
            onAddPhone = {},
            onAddEmail = {},
            sameContactEnableNotifications = remember { mutableStateOf(false) },
        )
    }
}

/**
 * Thin adapter over OutlinedTextFieldValidator. onValueChanged runs as the field's additional
 * action after edits, and the shared focus flow is passed through. The 100-character default is
 * never used in this file, because every call passes a length.
 */
@Composable
private fun PickupRequestTextField(
    state: MutableState<String>,
    placeholder: String,
    shouldKeepFocus: MutableStateFlow<Boolean>,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    onValueChanged: () -> Unit = {},
    length: Int = 100,
    validator: TextValidator,
) {
    OutlinedTextFieldValidator(
        textValue = state,
        placeholder = placeholder,
        textValidator = validator,
        maxLength = length,
        additionalAction = onValueChanged,
        shouldKeepFocus = shouldKeepFocus,
        keyboardOptions = keyboardOptions,
    )
}

/**
 * The date row's button shows the formatted date text that the view model keeps in its
 * MutableState.
 */
@Composable
fun DatePickerSectionWithDate(date: String, onClick: () -> Unit) {
    DateTimePickerSection(stringResource(R.string.pickup_request_choose_date)) {
        UrTextButton(text = date, onClick = onClick, textStyle = themeTypo.bodyLarge)
    }
}

/**
 * Same row layout as the date section, but the button text is end-aligned so the time sits flush
 * right.
 */
@Composable
fun TimePickerSection(time: String, onClick: () -> Unit) {
    DateTimePickerSection(stringResource(R.string.pickup_request_pickup_time)) {
        UrTextButton(text = time, onClick = onClick, textStyle = themeTypo.bodyLarge, textAlign = TextAlign.End)
    }
}

/**
 * Label on the left and caller-supplied content on the right, spread apart by SpaceBetween.
 */
@Composable
private fun DateTimePickerSection(label: String, valueContent: @Composable () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = spacing.default)
            .padding(bottom = spacing.small),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        UrText(label, style = themeTypo.bodyLarge)
        valueContent()
    }
}

/**
 * The dialog, and with it the koinViewModel lookup for its model, is composed only while the flag
 * is true.
 */
@Composable
private fun ShowCostIncreasedDialog(showDialog: MutableState<Boolean>) {
    if (showDialog.value) {
        CostIncreasedDialog(showDialog = showDialog)
    }
}

/**
 * Expects the hosting activity to be MainActivity, since the cast throws otherwise; title, texts
 * and link all come from CostIncreaseViewModel.
 */
@Composable
private fun CostIncreasedDialog(model: CostIncreaseViewModel = koinViewModel(), showDialog: MutableState<Boolean>) {
    val activity = (LocalActivity.current as MainActivity)

    // Every exit path resets the flag to false, so the dialog disappears on dismiss, cancel or
    // accept. Accept first opens model.url in the browser.
    YesNoDialog(
        dismissAction = { showDialog.value = false },
        firstAction = { activity.openLinkInBrowser(model.url)
            showDialog.value = false},
        secondAction = { showDialog.value = false },

        title = model.title,
        message = model.subtitle,
        firstText = model.acceptText,
        secondText = model.cancelText
    )
}
