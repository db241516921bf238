/*
 * Renders the Compose screen that collects bank account details for a direct-debit payment method
 * and submits them, choosing a CAD, AUD/NZD or other-currency form from the passed Currency.
 * AddAchPaymentMethodScreen owns the scaffold, back handling and a confirmation flag. Its content
 * composable reads CreateAchViewData.submitResultState to choose between the confirmation view, a
 * progress bar over the form, and an error snackbar or dialog. Each form casts
 * data.validationFields to its own field type, binds its text fields to the MutableStates held
 * there, and opens a MaterialDatePicker through the activity's fragment manager when the
 * expiration date picker event emits a value. The Continue button calls data.onSave, and
 * dismissing an error writes null back to submitResultState, which returns the screen to its idle
 * state.
 */
package com.elterel.unitedrentals.invoices.views

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.focus.FocusDirection
import com.elterel.unitedrentals.customviews.compose.CustomProgressBar
import com.elterel.unitedrentals.util.extensions.clearFocusOnTap
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.eam.views.UnsavedChangesPopup
import com.elterel.unitedrentals.invoices.payment.CreateAchViewData
import com.elterel.unitedrentals.invoices.payment.PaymentViewData
import com.elterel.unitedrentals.invoices.utils.AlertSnackBar
import com.elterel.unitedrentals.urshared.transactions.entity.Currency
import androidx.compose.foundation.text.KeyboardActions
import androidx.fragment.app.FragmentActivity
import com.google.common.collect.ImmutableList
import com.elterel.unitedrentals.invoices.viewdata.AchTransactionType
import kotlin.Pair
import kotlinx.coroutines.flow.MutableStateFlow
import android.content.DialogInterface
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.google.android.material.datepicker.MaterialDatePicker
import com.elterel.unitedrentals.customviews.compose.TopBarCancel
import com.elterel.unitedrentals.equipment.requestpickup.dialogs.DatePickerData
import com.elterel.unitedrentals.equipment.requestpickup.dialogs.materialDatePicker
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import com.elterel.unitedrentals.customviews.compose.OutlinedTextFieldValidator
import com.elterel.unitedrentals.invoices.viewdata.CreateAchCadFields
import com.elterel.unitedrentals.util.FilterInputCharacters
import org.threeten.bp.LocalDate
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material3.Icon
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.UrButton
import com.elterel.unitedrentals.customviews.compose.UrOutlinedTextField
import com.elterel.unitedrentals.customviews.compose.UrTextUnspecifiedTextColor
import com.elterel.unitedrentals.util.ui.theme.getOutlinedTextFieldColors
import com.elterel.unitedrentals.util.ui.theme.getSpacing
import com.elterel.unitedrentals.util.ui.theme.getThemeColor
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.ui.semantics.Role
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.util.ui.theme.getThemeTypo
import androidx.compose.runtime.setValue
import com.elterel.unitedrentals.invoices.viewdata.CreateAchUsdFields
import com.elterel.unitedrentals.urshared.region.LegalUrls
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import com.elterel.unitedrentals.invoices.viewdata.CreateAchCommonFields
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.customviews.compose.UrIcon
import com.elterel.unitedrentals.invoices.payment.PaymentTermsLinks
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.invoices.utils.ShowErrorSnackBar
import com.elterel.unitedrentals.invoices.views.components.YesNoDialog
import androidx.compose.material.icons.filled.ArrowDropDown
import com.elterel.unitedrentals.base.SingleLiveEvent
import com.elterel.unitedrentals.util.validator.NonEmptyTextValidator
import com.elterel.unitedrentals.invoices.viewdata.CreateAchAudNzdFields
import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormatConfig
import com.elterel.unitedrentals.util.LocaleAwareDateFormatter

/**
 * Entry point for the screen. The callbacks built here are remembered with the values they capture
 * as keys, so their identity changes only when the focus manager, view data or exit callback
 * change. onBack is shared by the system back button and the top bar Cancel action.
 */
@Composable
fun AddAchPaymentMethodScreen(data: CreateAchViewData, currency: Currency, onBackConfirmed: () -> Unit) {
	// Remembered so the snackbar queue survives recomposition. The same host is given to
	// AlertSnackBar in the scaffold and to the error display in the content.
	val state = remember { SnackbarHostState() }
	val manager = LocalFocusManager.current
	// Read during composition, so the title switches to the confirmation text on the recomposition
	// that follows a successful submit.
	val title = getTitle(currency, data)
	// Focus is cleared first, so no text field keeps focus while onBackConfirmed is handed to
	// data.onBack.
	val onBack: () -> Unit = remember(manager, data, onBackConfirmed) {
		{
			manager.clearFocus()
			data.onBack(onBackConfirmed)
		}
	}

	// Remembered flag that only onConfirm sets. Once it is true, the early return below skips
	// everything after it: UnsavedChangesPopup, the BackHandler, the start effect and the
	// scaffold.
	val isConfirmed = remember { mutableStateOf(false) }
	// Order matters. The flag is set first so the next recomposition renders nothing, then the
	// screen is closed through onBackConfirmed, and only after that is data.onConfirmed notified.
	val onConfirm: () -> Unit = remember(data, onBackConfirmed) {
		{
			isConfirmed.value = true
			onBackConfirmed()
			data.onConfirmed()
		}
	}

	// If user has entered values in the creation of an ACH, want this to allow
	// the screen to close naturally after confirmation without additional dialogs prompting.
	if (isConfirmed.value) return

	UnsavedChangesPopup(data.unsavedChangesActionState)

	// BackHandler is enabled by default, so every system back press is consumed here. Example:
	// with a Loading or Error result, back calls onBack. With a Success result, back is ignored
	// and the confirmation view's button is the way out.
	BackHandler {
		if (data.submitResultState.value !is PaymentViewData.Success) {
			onBack()
		}
	}

	// The constant key makes data.onStart run once each time the screen enters composition;
	// recompositions do not repeat it.
	LaunchedEffect(true) {
		data.onStart()
	}

	// The top bar shows the currency-specific title and, unless the submit has succeeded, a Cancel
	// action wired to the same onBack as the system back button.
	UrScaffold(
		topBar = {
			UrTopAppBar(
				title = title,
				actions = { GetCancelAction(data, onBack) }
			)
		},
		snackbarHost = {
			AlertSnackBar(hostState = state)
		},
	) { contentPadding ->
		AddAchPaymentMethodScreenContent(manager, data, currency, onConfirm, state, contentPadding)
	}
}

/**
 * Lays out the body inside the scaffold padding and picks what to show from
 * data.submitResultState. Success shows the confirmation view. Otherwise the form is shown, with a
 * progress bar added while Loading and a snackbar or dialog while an Error is set. It reads the
 * state value directly, so every change to submitResultState recomposes it.
 */
@Composable
private fun AddAchPaymentMethodScreenContent(
    manager: FocusManager,
    data: CreateAchViewData,
    currency: Currency,
    onConfirm: () -> Unit,
    snackbarHostState: SnackbarHostState,
    paddingValues: PaddingValues,
    modifier: Modifier = Modifier,
) {
	// The cast requires the host activity to be a FragmentActivity. Its supportFragmentManager is
	// what the forms use to show MaterialDatePicker dialogs.
	val activity = LocalActivity.current as FragmentActivity
	// Remembered so the same flow survives recomposition and is shared by every validated field.
	val shouldKeepFocus = remember { MutableStateFlow(false) }
	// Built on every composition and shared by all text fields. Next moves focus to the field
	// below; Done clears focus.
	val keyboardActions = KeyboardActions(
		onDone = { manager.clearFocus() },
		onNext = { manager.moveFocus(FocusDirection.Down) }
	)
	// Label and type pairs in display order, checking first and then savings. The labels come from
	// string resources, so they follow the locale. Only the CAD form and the other-currency form
	// use them; the AUD/NZD form has no account type choice.
	val transactionTypes = ImmutableList.copyOf(
		listOf(
			Pair(stringResource(R.string.invoice_add_payment_method_type_checking), AchTransactionType.CHECKING),
			Pair(stringResource(R.string.invoice_add_payment_method_type_savings), AchTransactionType.SAVING)
		)
	)

	// On success the confirmation replaces the form and button; while loading the progress bar is
	// drawn over the form.
	if (data.submitResultState.value is PaymentViewData.Success) {
		AddedAchConfirmationView(paddingValues, currency, onConfirm)
		// Returning here skips the error display, the form and the Continue button, so none of
		// them can appear on top of the confirmation.
		return
	}
	if (data.submitResultState.value is PaymentViewData.Loading) {
		CustomProgressBar()
	}
	// Called on every recomposition; it draws something only while the result is an Error.
	DisplayCreateAchErrorIfExists(data, currency, snackbarHostState)

	// The outer column fills the padded height, and SpaceBetween keeps the Continue button at the
	// bottom. The weighted inner column takes the remaining height, so a long form scrolls above a
	// fixed button.
	Column(
		modifier
			.fillMaxWidth()
			.fillMaxHeight()
			.padding(top = paddingValues.calculateTopPadding())
			.padding(bottom = paddingValues.calculateBottomPadding()),
		verticalArrangement = Arrangement.SpaceBetween,
	) {
		// Modifier order matters. The horizontal padding and the tap handler sit outside
		// verticalScroll, so they apply to the visible area while the fields inside it scroll.
		// shouldKeepFocus is the same flow handed to every validated field.
		Column(
			Modifier
				.weight(1f)
				.padding(horizontal = getSpacing().default)
				.clearFocusOnTap(shouldKeepFocus)
				.verticalScroll(rememberScrollState()),
		) {
			AddPaymentMethodFormContent(currency, data, keyboardActions, shouldKeepFocus, transactionTypes, activity, manager)
		}
		// isSaveEnabled is passed as a State and read inside ContinueButton, so only the button
		// recomposes when it changes.
		ContinueButton(data.isSaveEnabled, { data.onSave() })
	}
}

// Picks the ACH payment form that matches the selected currency.
@Composable
private fun AddPaymentMethodFormContent(
    currency: Currency,
    data: CreateAchViewData,
    keyboardActions: KeyboardActions,
    shouldKeepFocus: MutableStateFlow<Boolean>,
    radioOptions: ImmutableList<Pair<String, AchTransactionType>>,
    context: FragmentActivity,
    focusManager: FocusManager
) {

    // Each form casts data.validationFields to its own fields class, so the currency passed in
    // must agree with that class or the cast throws. CAD needs CreateAchCadFields, AUD and NZD
    // need CreateAchAudNzdFields, and every other currency needs CreateAchUsdFields.
    when (currency) {
        Currency.CAD -> {
            AddAchCadPaymentMethodView(
                data,
                keyboardActions,
                shouldKeepFocus,
                radioOptions,
                context,
                focusManager
            )
        }

        // The AUD form takes no radio options, so radioOptions is dropped for both AUD and NZD.
        Currency.AUD -> {
            AddAchAudPaymentMethodView(
                data,
                keyboardActions,
                shouldKeepFocus,
                context,
                focusManager
            )
        }

        // NZD uses the same form as AUD.
        Currency.NZD -> {
            AddAchAudPaymentMethodView(
                data,
                keyboardActions,
                shouldKeepFocus,
                context,
                focusManager
            )
        }

        else -> {
            AddAchUsdPaymentMethodView(
                data,
                keyboardActions,
                shouldKeepFocus,
                radioOptions,
                context,
                focusManager
            )
        }
    }
}

// Builds and shows the expiration date picker; without picker data (or picker) any open one is dismissed.
private fun showExpirationDatePicker(
    expiredDatePickerState: MutableState<MaterialDatePicker<Long>?>,
    datePickerData: State<DatePickerData?>,
    expirationDateLabel: String,
    onClearFocus: (DialogInterface) -> Unit,
    context: FragmentActivity,
) {
    // Only non-null picker data opens a picker. The copy overrides the title and sends both cancel
    // and dismiss to onClearFocus, so closing the dialog either way drops focus from the read-only
    // date field. The new picker is stored in the state before it is shown.
    datePickerData.value?.let { datePickerProperties ->
        expiredDatePickerState.value = materialDatePicker(
            datePickerProperties.copy(
                title = expirationDateLabel,
                onCancel = onClearFocus,
                onDismiss = onClearFocus,
            )
        )
        // show needs the FragmentActivity's supportFragmentManager; the fragment tag is the picker
        // data's string form.
        expiredDatePickerState.value?.show(context.supportFragmentManager, datePickerProperties.toString())
    } ?: run {
        // Null data closes any picker still held in the state and forgets it, so a later event
        // builds a fresh one.
        expiredDatePickerState.value?.dismiss()
        expiredDatePickerState.value = null
    }
}

/**
 * Chooses the app bar title from the currency and the submit result. CAD uses the PAD titles, AUD
 * and NZD share the BECS and direct debit titles, and any other currency uses the ACH titles. In
 * each branch a Success result swaps the form title for the confirmation title; for example, AUD
 * with Success gives add_direct_debit_confirmation_title.
 */
@Composable
private fun getTitle(currency: Currency, data: CreateAchViewData): String =
    when (currency) {
        Currency.CAD -> {
            if (data.submitResultState.value is PaymentViewData.Success) {
                stringResource(id = R.string.add_pad_confirmation_title)
            } else {
                stringResource(id = R.string.invoice_add_payment_method_pad_title)
            }
        }
        Currency.AUD -> {
            if (data.submitResultState.value is PaymentViewData.Success) {
                stringResource(id = R.string.add_direct_debit_confirmation_title)
            } else {
                stringResource(id = R.string.invoice_add_payment_method_becs_title)
            }
        }
        Currency.NZD -> {
            if (data.submitResultState.value is PaymentViewData.Success) {
                stringResource(id = R.string.add_direct_debit_confirmation_title)
            } else {
                stringResource(id = R.string.invoice_add_payment_method_becs_title)
            }
        }
        else -> {
            if (data.submitResultState.value is PaymentViewData.Success) {
                stringResource(id = R.string.add_ach_confirmation_title)
            } else {
                stringResource(id = R.string.invoice_add_payment_method_ach_title)
            }
        }
    }

/**
 * Shows Cancel until the submit succeeds, and draws nothing on Success. Cancel is enabled only
 * while the result is null, so it is greyed out during Loading and while an Error waits to be
 * dismissed. Dismissing the error writes null, which enables Cancel again.
 */
@Composable
private fun GetCancelAction(
    data: CreateAchViewData,
    onBack: () -> Unit,
) {
    when (data.submitResultState.value) {
        !is PaymentViewData.Success -> TopBarCancel(
            onCancel = onBack,
            enabled = data.submitResultState.value == null,
        )
        else -> {}
    }
}

/**
 * PAD form for CAD. It shows bank name, account type, transit number, institution code, account
 * number and a read-only expiration date filled through a date picker, then the agreement hint and
 * the CAD terms rows. The fields bind to MutableStates inside CreateAchCadFields, except the
 * displayed date text, which is remembered here.
 */
@Composable
private fun AddAchCadPaymentMethodView(
    createAchViewData: CreateAchViewData,
    keyboardActions: KeyboardActions,
    validStatusFlow: MutableStateFlow<Boolean>,
    radioTypes: ImmutableList<Pair<String, AchTransactionType>>,
    activity: FragmentActivity,
    focusManager: FocusManager
) {
    // Throws unless validationFields is a CreateAchCadFields; AddPaymentMethodFormContent routes
    // only CAD here.
    val cadFields: CreateAchCadFields = createAchViewData.validationFields as CreateAchCadFields
    // Read on each composition; it fills the date placeholder in the agreement hint.
    val today = LocalDate.now()
    val bankNameLabel = stringResource(R.string.invoice_add_payment_method_bank_name)
    val transitNumberLabel = stringResource(R.string.invoice_add_payment_method_transit_number)
    val accountNumberLabel = stringResource(R.string.invoice_add_payment_method_account_number)
    val institutionCodeLabel = stringResource(R.string.invoice_add_payment_method_institution_code)
    val expiredDateLabel = stringResource(R.string.invoice_add_payment_method_expiration_date)

    // Remembered per focus manager, so the picker gets the same callback each time. The callback
    // ignores the dialog and only clears focus.
    val onClearFocus = remember(focusManager) { { _: DialogInterface -> focusManager.clearFocus() } }
    val expiredDateInteractionSource = remember { MutableInteractionSource() }
    // LiveData bridged to Compose state. Its value keys the effect below, so each distinct value
    // runs showExpirationDatePicker again, and a null value closes the open picker.
    val expirationDatePickerData = cadFields.commonFields.expirationDatePickerEvent.observeAsState()
    // Text shown in the read-only date field. It starts empty and is handed as a MutableState to
    // onExpirationDatePickerClick on each completed tap.
    val expiredDateFormatted = remember { mutableStateOf("") }
    // Holds the picker currently shown, so a null event can dismiss it.
    val expiredDatePickerState = remember { mutableStateOf<MaterialDatePicker<Long>?>(null) }

    // Shows the expiration date picker whenever a new picker event arrives.
    LaunchedEffect(expirationDatePickerData.value) {
        showExpirationDatePicker(
            expiredDatePickerState,
            expirationDatePickerData,
            expiredDateLabel,
            onClearFocus,
            activity
        )
    }

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AddAchAccountHeader()
        // Bank name accepts free text capped at 30 characters; Next moves to the following field.
        OutlinedTextFieldValidator(
            textValue = cadFields.commonFields.bankName,
            textValidator = cadFields.commonFields.bankNameTextValidator,
            fieldLabel = bankNameLabel,
            maxLength = 30,
            shouldKeepFocus = validStatusFlow,
            singleLine = true,
            maxLines = 1,
            keyboardOptions = KeyboardOptions(
                imeAction = ImeAction.Next
            ),
            keyboardActions = keyboardActions

        )
        RadioButtons(
            radioTypes,
            cadFields.commonFields.type,
            createAchViewData.onSelectionChanged
        )
        // Transit number accepts digits only, at most 5, on a numeric keyboard.
        OutlinedTextFieldValidator(
            textValue = cadFields.transitNumber,
            textValidator = cadFields.transitNumberTextValidator,
            fieldLabel = transitNumberLabel,
            maxLength = 5,
            shouldKeepFocus = validStatusFlow,
            singleLine = true,
            maxLines = 1,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Next
            ),
            keyboardActions = keyboardActions,
            filterInputCharacters = FilterInputCharacters.DIGIT,
        )
        // Institution code accepts digits only, at most 3.
        OutlinedTextFieldValidator(
            textValue = cadFields.institutionCode,
            textValidator = cadFields.institutionCodeTextValidator,
            fieldLabel = institutionCodeLabel,
            maxLength = 3,
            shouldKeepFocus = validStatusFlow,
            singleLine = true,
            maxLines = 1,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Next
            ),
            keyboardActions = keyboardActions,
            filterInputCharacters = FilterInputCharacters.DIGIT,
        )
        // Account number accepts digits only, at most 17. Done ends the keyboard chain here,
        // because the date field after it is read-only.
        OutlinedTextFieldValidator(
            textValue = cadFields.commonFields.accountNumber,
            textValidator = cadFields.commonFields.accountNumberTextValidator,
            fieldLabel = accountNumberLabel,
            maxLength = 17,
            shouldKeepFocus = validStatusFlow,
            singleLine = true,
            maxLines = 1,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Done
            ),
            keyboardActions = keyboardActions,
            filterInputCharacters = FilterInputCharacters.DIGIT,
        )
        // Reacts to taps on the read-only expiration date field.
        LaunchedEffect(expiredDateInteractionSource) {
            // The field is read-only, so a completed tap is the only input event. Releasing it
            // opens the date picker, which writes the chosen date into the field.
            expiredDateInteractionSource.interactions.collect { interaction ->
                if (interaction is PressInteraction.Release) {
                    cadFields.commonFields.onExpirationDatePickerClick(expiredDateFormatted)
                }
            }
        }
        // readOnly keeps the keyboard from opening. The shared interactionSource is what lets the
        // effect above see taps on this field.
        OutlinedTextFieldValidator(
            textValue = expiredDateFormatted,
            textValidator = cadFields.commonFields.expirationDateTextValidator,
            fieldLabel = expiredDateLabel,
            shouldKeepFocus = validStatusFlow,
            singleLine = true,
            trailingIcon = { DatePickerIcon(expiredDateLabel) },
            readOnly = true,
            interactionSource = expiredDateInteractionSource
        )
        // The hint string takes today's date, formatted by toAchDateFormat, as its format
        // argument.
        AgreementHint(
            text = stringResource(
                R.string.invoice_add_payment_method_pad_form_info,
                today.toAchDateFormat()
            )
        )
        // The terms rows write their checkbox states into cadFields.commonFields and report each
        // change through onSelectionChanged.
        CadTermsAndConditionsItems(
            cadFields,
            createAchViewData.onSelectionChanged,
            createAchViewData.regionConfigurationManager
        )
    }
}

/**
Screen for adding an ACH (Automated Clearing House) payment method.
 */

/**
 * Composable function that displays the "Continue" button.
 *
 * This button is used to agree and add an ACH account.
 *
 * @param isEnabled A state indicating whether the button is enabled.
 * @param onClick Callback to be invoked when the button is clicked.
 */
@Composable
private fun ContinueButton(
    isEnabled: State<Boolean>,
    onClick: () -> Unit
) {
    val defaultPadding = getSpacing().default
    // enabled follows isEnabled on each recomposition. The button spans the full width, with
    // default spacing on every side.
    UrButton(
        modifier = Modifier
            .fillMaxWidth()
            .padding(defaultPadding),
        text = stringResource(R.string.agree_and_add_account_label),
        onClick = onClick,
        enabled = isEnabled.value,
    )
}

/**
 * Composable function that displays the title.
 *
 * This title introduces the form for entering ACH account information.
 */
@Composable
private fun AddAchAccountHeader() {
    // Vertical default padding separates the title from the first field below it.
    PrometoTitle(
        text = stringResource(R.string.invoice_add_payment_method_enter_bank_account_info),
        modifier = Modifier.padding(vertical = getSpacing().default)
    )
}

/**
 * Composable function for rendering a customized outlined text field for ACH account information.
 *
 * @param fieldValue The state for the input field.
 * @param label The label of the field (e.g., Routing Number).
 * @param imeAction The IME action for the input field (default is ImeAction.Next).
 * @param trailingIcon An optional composable for the trailing icon in the input field.
 */
@Composable
private fun AchOutlinedTextField(
    fieldValue: MutableState<String>,
    label: String,
    imeAction: ImeAction = ImeAction.Next,
    trailingIcon: (@Composable () -> Unit)? = null,
) {
    // Writes every edit straight into fieldValue, with no length cap or character filter.
    // onValueChange is remembered per fieldValue, so the lambda instance stays the same across
    // recompositions. Only the preview in this file uses this field.
    UrOutlinedTextField(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = getSpacing().small),
        value = fieldValue.value,
        colors = getOutlinedTextFieldColors(),
        keyboardOptions = KeyboardOptions(imeAction = imeAction),
        singleLine = true,
        onValueChange = remember(fieldValue) {
            { it: String ->
                fieldValue.value = it
            }
        },
        label = {
            UrTextUnspecifiedTextColor(text = label)
        },
        trailingIcon = trailingIcon,
        maxLines = 1
    )
}

/**
 * Composable function that displays the trailing icon for the ACH [UrOutlinedTextField]
 */
@Composable
private fun DatePickerIcon(label: String) {
    // contentDescription is the field label, so accessibility services announce the icon by the
    // field it belongs to.
    Icon(
        imageVector = Icons.Default.CalendarToday,
        contentDescription = label,
        tint = getThemeColor().primary,
    )
}

// Radio button group that lets the user pick one ACH transaction type from a list of labelled options.
@Composable
private fun RadioButtons(
    list: ImmutableList<Pair<String, AchTransactionType>>,
    state: MutableState<AchTransactionType>,
    onSelectionChanged: () -> Unit
) {
    // The options are spread evenly across the row with SpaceAround, below a medium top gap.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = getSpacing().small)
            .padding(top = getSpacing().medium),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.Top
    ) {
        // An option counts as selected when its type equals state.value. Example: with CHECKING
        // stored, tapping Savings writes SAVING and calls onSelectionChanged, and the next
        // recomposition marks Savings selected. Two entries with the same type would both show as
        // selected.
        list.forEach { item ->
            val isSelected = item.second == state.value
            // The whole label row is selectable with the RadioButton role, so tapping the text
            // selects the option just as the button does. Both run the same steps: write the
            // state, then notify.
            Row(
                modifier = Modifier.selectable(
                    selected = isSelected,
                    role = Role.RadioButton,
                    onClick = {
                        state.value = item.second
                        onSelectionChanged()
                    }
                ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically

            ) {
                RadioButton(
                    selected = item.second == state.value,
                    onClick = {
                        state.value = item.second
                        onSelectionChanged()
                    },
                    colors = RadioButtonDefaults.colors(
                        selectedColor = getThemeColor().primary,
                        unselectedColor = getThemeColor().outline,
                        disabledSelectedColor = getThemeColor().outline
                    )
                )
                UrText(
                    item.first,
                    modifier = Modifier.padding(end = getSpacing().default),
                    color = getThemeColor().onSurface,
                    style = getThemeTypo().bodyLarge
                )
            }
        }
    }
}

/**
 * Terms rows for the other-currency form: the electronic communications consent and the ACH terms.
 * Each row is a checkbox bound to a MutableState in commonFields, next to its link text. The legal
 * URLs load in an effect, and until they arrive each row gets an empty URL.
 */
@Composable
private fun UsdTermsAndConditionsItems(
    usdFields: CreateAchUsdFields,
    onSelectionChanged: () -> Unit,
    regionConfigurationManager: RegionConfigurationManager
) {
    var legalUrls: LegalUrls? by remember {
        mutableStateOf(null)
    }
    // Loads the legal URLs once; the effect restarts when they change but only fetches while they are missing
    LaunchedEffect(legalUrls) {
        // If getLegalUrls returns null, the key stays the same and the effect does not run again,
        // so the fetch is not retried.
        if (legalUrls == null) {
            legalUrls = regionConfigurationManager.getLegalUrls()
        }
    }
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        UrText(
            "${stringResource(id = R.string.invoice_add_payment_method_terms_conditions_prefix)}:",
            modifier = Modifier.padding(bottom = spacing.small),
            color = themeColor.onSurface,
            style = themeTypo.labelMedium
        )

        // The first row links to the electronicCommunications URL; checking it writes
        // electronicTermsAndConditions.
        TermsAndConditionsRow(
            stringResource(R.string.term_conditions_electronic_communication),
            stringResource(R.string.invoice_add_payment_method_terms_conditions_header),
            legalUrls?.paymentMethod?.electronicCommunications ?: "",
            usdFields.commonFields.electronicTermsAndConditions,
            onSelectionChanged = onSelectionChanged,
        )

        // The second row links to the termsConditions URL and is bound to achTermsAndConditions.
        TermsAndConditionsRow(
            stringResource(R.string.term_conditions_ach),
            stringResource(R.string.invoice_add_payment_method_terms_conditions_ach_header),
            legalUrls?.paymentMethod?.termsConditions ?: "",
            usdFields.commonFields.achTermsAndConditions,
            onSelectionChanged = onSelectionChanged,
        )
    }
}

// Lays out the CAD terms and conditions items and loads the legal URLs they link to.
@Composable
private fun CadTermsAndConditionsItems(
    fields: CreateAchCadFields,
    onSelectionChanged: () -> Unit,
    regionConfigurationManager: RegionConfigurationManager
) {
    // Stays null until getLegalUrls returns. The effect keyed on it fetches only while it is null,
    // so a null result is not retried.
    val legalUrls = remember { mutableStateOf<LegalUrls?>(null) }
    LaunchedEffect(legalUrls.value) {
        if (legalUrls.value == null) {
            legalUrls.value = regionConfigurationManager.getLegalUrls()
        }
    }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        UrText(
            text = stringResource(R.string.invoice_add_payment_method_terms_conditions_prefix) + ":",
            modifier = Modifier.padding(bottom = spacing.small),
            color = themeColor.onSurface,
            style = themeTypo.labelMedium
        )
        TermsAndConditionsRow(
            fullText = stringResource(R.string.term_conditions_electronic_communication),
            highlightedText = stringResource(R.string.invoice_add_payment_method_terms_conditions_header),
            url = legalUrls.value?.paymentMethod?.electronicCommunications ?: "",
            isSelected = fields.commonFields.electronicTermsAndConditions,
            onSelectionChanged = onSelectionChanged
        )
        // The PAD row uses the same termsConditions URL and achTermsAndConditions state as the ACH
        // row; only its text differs.
        TermsAndConditionsRow(
            fullText = stringResource(R.string.term_conditions_pad),
            highlightedText = stringResource(R.string.invoice_add_payment_method_terms_conditions_pad_header),
            url = legalUrls.value?.paymentMethod?.termsConditions ?: "",
            isSelected = fields.commonFields.achTermsAndConditions,
            onSelectionChanged = onSelectionChanged
        )
    }
}

// Terms and conditions section: loads the legal URLs and lays out the
// electronic communications and direct debit terms rows.
@Composable
private fun AudTermsAndConditionsItems(
    fields: CreateAchCommonFields,
    onSelectionChanged: () -> Unit,
    regionConfigurationManager: RegionConfigurationManager
) {
    // Same loading pattern as the CAD and other-currency rows. orEmpty below turns a missing URL
    // into an empty string.
    val legals = remember { mutableStateOf<LegalUrls?>(null) }

    LaunchedEffect(legals.value) {
        if (legals.value == null) {
            legals.value = regionConfigurationManager.getLegalUrls()
        }
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        UrText(
            text = stringResource(R.string.invoice_add_payment_method_terms_conditions_prefix) + ":",
            modifier = Modifier.padding(bottom = spacing.small),
            style = themeTypo.labelMedium,
            color = themeColor.onSurface
        )

        TermsAndConditionsRow(
            stringResource(R.string.term_conditions_electronic_communication),
            stringResource(R.string.invoice_add_payment_method_terms_conditions_header),
            legals.value?.paymentMethod?.electronicCommunications.orEmpty(),
            fields.electronicTermsAndConditions,
            onSelectionChanged
        )

        // The direct debit row shares the termsConditions URL and the achTermsAndConditions state
        // with the other forms' second row, with the BECS header as its link text.
        TermsAndConditionsRow(
            stringResource(R.string.term_conditions_direct_debit),
            stringResource(R.string.invoice_add_payment_method_terms_conditions_becs_header),
            legals.value?.paymentMethod?.termsConditions.orEmpty(),
            fields.achTermsAndConditions,
            onSelectionChanged
        )
    }
}

/**
 * One consent row. It pairs a checkbox bound to isSelected with text that
 * getAnnotatedAdditionalInfoText builds from fullText, attaching url to highlightedText under
 * termsUrlTag. Toggling the box writes isSelected, marks the row as touched and calls
 * onSelectionChanged. Tapping the annotated span opens its URL through openUri.
 */
@Composable
private fun TermsAndConditionsRow(
    fullText: String,
    highlightedText: String,
    url: String,
    isSelected: MutableState<Boolean>,
    onSelectionChanged: () -> Unit
) {
    // Becomes true after the first interaction so the unchecked box is drawn in the error color.
    val error = remember { mutableStateOf(false) }
    val uriHandler = LocalUriHandler.current
    // The same tag attaches the URL annotation and looks it up on tap, so the two uses must match.
    val termsUrlTag = "UR_TERMS_URL"
    Row(
        modifier = Modifier.padding(bottom = spacing.micro),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val annotatedText = getAnnotatedAdditionalInfoText(
            termsUrlTag,
            PaymentTermsLinks(fullText, highlightedText, "", url, ""),
            themeColor.primary,
            TextDecoration.None
        )

        val modifier = Modifier.padding(bottom = spacing.micro)
        val isSelectedState = isSelected.value
        // Until the first toggle, an unchecked box is drawn in primary. Example: the user checks
        // and then unchecks a fresh row; error is now true, so the empty box uses
        // themeColor.error. A checked box is always primary.
        val color = if (error.value) themeColor.error else themeColor.primary
        Checkbox(
            checked = isSelectedState,
            onCheckedChange = {
                isSelected.value = it
                error.value = true
                onSelectionChanged()
            },
            modifier = modifier,
            colors = CheckboxDefaults.colors(
                checkedColor = themeColor.primary,
                uncheckedColor = color
            )
        )


        val style = themeTypo.labelMedium.copy(color = themeColor.onSurface)
        // On tap, looks up annotations that carry termsUrlTag at the tapped character offset. A
        // tap outside the highlighted span finds none and does nothing; only the first match is
        // opened.
        ClickableText(
            text = annotatedText,
            style = style,
            onClick = {
                annotatedText.getStringAnnotations(termsUrlTag, it, it)
                    .firstOrNull()?.let { annotation ->
                        openUri(uriHandler, annotation.item)
                    }
            }
        )
    }
}

/**
 * Info row under the form: an 18dp icon in the outline color, followed by the hint text. Top
 * alignment keeps the icon beside the first line when the text wraps, and the icon reuses the text
 * as its content description.
 */
@Composable
private fun AgreementHint(text: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = spacing.small, bottom = spacing.default),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        UrIcon(
            Icons.Default.Info,
            text,
            Modifier
                .padding(end = spacing.small)
                .size(18.dp),
            themeColor.outline
        )
        UrText(
            text = text,
            style = themeTypo.labelMedium,
            color = themeColor.outline
        )
    }
}

// This file holds one part of the ACH payment screen: the helpers that show
// and pick the text for an ACH account error dialog or snackbar.

@Composable
private fun DisplayCreateAchErrorIfExists(
    data: CreateAchViewData,
    currency: Currency,
    state: SnackbarHostState
) {
    // Binding the value in the when subject lets the Error branch use reportableErrorViewData
    // without reading the state again. isForSnackBar picks a snackbar or the currency-titled
    // dialog. Either way, dismissal sets submitResultState back to null, which hides the error and
    // re-enables Cancel.
    when (val error = data.submitResultState.value) {
        is PaymentViewData.Error -> {
            if (error.reportableErrorViewData.isForSnackBar)
                ShowErrorSnackBar(
                    snackbarHostState = state,
                    error = error.reportableErrorViewData,
                    onDismiss = { data.submitResultState.value = null }
                )
            else
                CreateAchErrorDialog(
                    data = error.reportableErrorViewData,
                    currency = currency,
                ) { data.submitResultState.value = null }
        }
        else -> { /* No Error */
        }
    }
}

/**
 * Two-button dialog. The first button shows the error's own actionLabel and runs its action,
 * leaving the result state as it is. The Dismiss button and an outside dismissal both call
 * onDismiss.
 */
@Composable
private fun CreateAchErrorDialog(
    data: ReportableErrorViewData,
    currency: Currency,
    onDismiss: () -> Unit
) {
    val title = getErrorDialogTitle(currency)
    val message = getErrorDialogMessage(currency)
    YesNoDialog(
        firstText = data.actionLabel,
        secondText = stringResource(id = R.string.dismiss),
        firstAction = { data.action.invoke() },
        secondAction = { onDismiss.invoke() },
        dismissAction = { onDismiss.invoke() },
        title = title,
        message = message,
    )
}

@Composable
private fun getErrorDialogTitle(currency: Currency): String {
    // Same currency grouping as getTitle: CAD gets the PAD text, AUD and NZD get the BECS text,
    // and all others get the ACH text.
    return when (currency) {
        Currency.CAD -> stringResource(id = R.string.invoice_ach_account_adding_pad_error_title)
        Currency.AUD, Currency.NZD -> stringResource(id = R.string.invoice_ach_account_adding_becs_error_title)
        else -> stringResource(id = R.string.invoice_ach_account_adding_ach_error_title)
    }
}

@Composable
private fun getErrorDialogMessage(currency: Currency): String {
    // Message chosen with the same currency grouping as the error title.
    return when (currency) {
        Currency.CAD -> stringResource(id = R.string.invoice_ach_account_adding_pad_error_message)
        Currency.AUD, Currency.NZD -> stringResource(id = R.string.invoice_ach_account_adding_becs_error_message)
        else -> stringResource(id = R.string.invoice_ach_account_adding_ach_error_message)
    }
}

// Preview of the USD ACH form: sets up the form state and lays out the fields, radio
// buttons, the expiration date entry, the agreement hint and the continue button.
@Composable
fun AddAchUsdPaymentMethodPreview() {
    // Every field state is remembered locally. The date starts at today while its text starts
    // empty, and both consent flags and the Continue button start as true.
    val expirationDate = remember { mutableStateOf<LocalDate?>(value = LocalDate.now()) }
    val bankName = remember { mutableStateOf(value = "") }
    val paymentType = remember { mutableStateOf(AchTransactionType.CHECKING) }
    val accountNumber = remember { mutableStateOf(value = "") }
    val routingNumber = remember { mutableStateOf(value = "") }
    val expirationDateText = remember { mutableStateOf(value = "") }
    val continueEnabled = remember { mutableStateOf(value = true) }
    val termsAndConditionsHasChecked = remember { mutableStateOf(value = true) }
    val primaryPaymentMethodHasChecked = remember { mutableStateOf(value = true) }
    val typeList = ImmutableList.copyOf(
        listOf(
            stringResource(id = R.string.invoice_add_payment_method_type_checking) to
                AchTransactionType.CHECKING,
            stringResource(id = R.string.invoice_add_payment_method_type_savings) to
                AchTransactionType.SAVING
        )
    )
    // Wraps the common fields in CreateAchUsdFields, the same type AddAchUsdPaymentMethodView
    // expects in validationFields.
    val viewModel = CreateAchCommonFields(
        bankName = bankName,
        type = paymentType,
        accountNumber = accountNumber,
        expirationLocalDate = expirationDate,
        electronicTermsAndConditions = termsAndConditionsHasChecked,
        achTermsAndConditions = primaryPaymentMethodHasChecked,
        expirationDatePickerEvent = SingleLiveEvent(),
        bankNameTextValidator = NonEmptyTextValidator(""),
        accountNumberTextValidator = NonEmptyTextValidator(""),
        expirationDateTextValidator = NonEmptyTextValidator(""),
        "US"
    ).let {
        CreateAchUsdFields(
            commonFields = it,
            routingNumber = routingNumber,
            bankRoutingNumberTextValidator = NonEmptyTextValidator("")
        )
    }
    // Not remembered, so a new flow is created on each recomposition; every validated field in the
    // preview gets it as shouldKeepFocus.
    val autofill = MutableStateFlow(value = false)
    Column {
        AddAchAccountHeader()
        OutlinedTextFieldValidator(
            textValue = viewModel.commonFields.bankName,
            fieldLabel = "bankNameLabel",
            textValidator = viewModel.commonFields.bankNameTextValidator,
            maxLength = 30,
            shouldKeepFocus = autofill,
            singleLine = true,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next)
        )
        // With an empty callback, a selection change only updates the local type state.
        RadioButtons(
            list = typeList,
            state = viewModel.commonFields.type,
            {}
        )
        OutlinedTextFieldValidator(
            textValue = viewModel.commonFields.accountNumber,
            fieldLabel = "accountNumberLabel",
            textValidator = viewModel.commonFields.accountNumberTextValidator,
            maxLength = 17,
            shouldKeepFocus = autofill,
            singleLine = true,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Next
            ),
            filterInputCharacters = FilterInputCharacters.DIGIT
        )
        OutlinedTextFieldValidator(
            textValue = viewModel.routingNumber,
            fieldLabel = "bankRoutingNumberLabel",
            textValidator = viewModel.bankRoutingNumberTextValidator,
            maxLength = 9,
            shouldKeepFocus = autofill,
            singleLine = true,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Done
            ),
            filterInputCharacters = FilterInputCharacters.DIGIT
        )
        // The expiration date here is an editable AchOutlinedTextField with a dropdown icon, not
        // the read-only, picker-driven field the currency forms use.
        AchOutlinedTextField(
            expirationDateText,
            "expirationDatePickerLabel",
            trailingIcon = {
                androidx.compose.material.Icon(
                    imageVector = Icons.Default.ArrowDropDown,
                    contentDescription = null
                )
            }
        )
        // Field labels in this preview are fixed literals rather than string resources; the hint
        // row and a Continue button with an empty click close the column.
        AgreementHint(stringResource(id = R.string.invoice_add_payment_method_form_info))
        ContinueButton(continueEnabled, {})
    }
}

// Direct debit form for AUD/NZD accounts: bank name, account number, BSB and expiry date with a date picker.
@Composable
private fun AddAchAudPaymentMethodView(
    data: CreateAchViewData,
    actions: KeyboardActions,
    touchStateFlow: MutableStateFlow<Boolean>,
    activity: FragmentActivity,
    focusManager: FocusManager,
    ) {
    // Throws unless validationFields is a CreateAchAudNzdFields; AddPaymentMethodFormContent sends
    // both AUD and NZD here.
    val createAchFields = data.validationFields as CreateAchAudNzdFields
    val commonFields = createAchFields.commonFields
    val today = LocalDate.now()

    val expirationDateInputInteractionSource = remember { MutableInteractionSource() }
    val bankName = stringResource(id = R.string.invoice_add_payment_method_bank_name)
    val accountNumber = stringResource(id = R.string.invoice_add_payment_method_account_number)
    val bsbNumber = stringResource(id = R.string.invoice_add_payment_method_bsb_number)
    val expirationDate = stringResource(id = R.string.invoice_add_payment_method_expiration_date)
    // Remembered per focus manager and passed to the picker as both its cancel and dismiss
    // callback; it only clears focus.
    val onDialogDismissed: (DialogInterface) -> Unit = remember(focusManager) {
        {
            focusManager.clearFocus()
        }
    }

    val expirationDatePickerEvent = commonFields.expirationDatePickerEvent.observeAsState()
    val expirationDateItemContent = remember { mutableStateOf("") }

    val datePickerState = remember { mutableStateOf<MaterialDatePicker<Long>?>(null) }

    // Keyed on the latest picker event, so each distinct value opens a picker and null closes the
    // current one.
    LaunchedEffect(expirationDatePickerEvent.value) {
        showExpirationDatePicker(
            expiredDatePickerState = datePickerState,
            datePickerData = expirationDatePickerEvent,
            expirationDateLabel = expirationDate,
            onClearFocus = onDialogDismissed,
            context = activity,
        )
    }

    Column(verticalArrangement = Arrangement.Top,
           horizontalAlignment = Alignment.Start) {

        AddAchAccountHeader()

        OutlinedTextFieldValidator(
            textValue = commonFields.bankName,
            fieldLabel = bankName,
            textValidator = commonFields.bankNameTextValidator,
            maxLength = 30,
            shouldKeepFocus = touchStateFlow,
            enabled = true,
            maxLines = 1,
            keyboardOptions = KeyboardOptions(
                imeAction = ImeAction.Next,
            ),
            keyboardActions = actions,
        )

        // Account number allows at most 10 digits here, compared with 17 in the CAD and
        // other-currency forms.
        OutlinedTextFieldValidator(
            textValue = commonFields.accountNumber,
            fieldLabel = accountNumber,
            textValidator = commonFields.accountNumberTextValidator,
            maxLength = 10,
            shouldKeepFocus = touchStateFlow,
            enabled = true,
            maxLines = 1,
            filterInputCharacters = FilterInputCharacters.DIGIT,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Next,
            ),
            keyboardActions = actions,
        )

        // BSB accepts digits only, capped at 6. Done ends the keyboard chain before the read-only
        // date field.
        OutlinedTextFieldValidator(
                textValue = createAchFields.bsbNumber,
                fieldLabel = bsbNumber,
                textValidator = createAchFields.bsbNumberTextValidator,
                maxLength = 6,
                shouldKeepFocus = touchStateFlow,
                enabled = true,
                maxLines = 1,
                filterInputCharacters = FilterInputCharacters.DIGIT,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Done,
                ),
                keyboardActions = actions,
            )

        // Keyed on the remembered interaction source, so a single collector runs for this
        // composable's lifetime. AddAchAudExpirationDateCollector receives every interaction,
        // along with the fields and the text state shown in the date field.
        LaunchedEffect(expirationDateInputInteractionSource) {
            expirationDateInputInteractionSource.interactions.collect(AddAchAudExpirationDateCollector(
                createAchFields,
                expirationDateItemContent
            ))
        }

        // In this file, the only code given its text state is the collector above, since the field
        // itself is read-only.
        OutlinedTextFieldValidator(
            textValue = expirationDateItemContent,
            fieldLabel = expirationDate,
            textValidator = commonFields.expirationDateTextValidator,
            shouldKeepFocus = touchStateFlow,
            enabled = true,
            readOnly = true,
            interactionSource = expirationDateInputInteractionSource,
            trailingIcon = {
                DatePickerIcon(label = expirationDate)
            }
        )

        // BECS agreement text, with today's date as its format argument.
        AgreementHint(stringResource(R.string.invoice_add_payment_method_becs_form_info, today.toAchDateFormat()))

        // Receives the common fields directly, unlike the CAD and other-currency rows, which take
        // the currency-specific wrapper.
        AudTermsAndConditionsItems(
            fields = commonFields,
            onSelectionChanged = data.onSelectionChanged,
            regionConfigurationManager = data.regionConfigurationManager
        )
    }

}

// USD ACH payment method form: bank fields, account type choice, expiration date picker
// and the agreement text.
@Composable
private fun AddAchUsdPaymentMethodView(
    data: CreateAchViewData,
    keyboardActions: KeyboardActions,
    resetAchInputs: MutableStateFlow<Boolean>,
    achTransactionTypes: ImmutableList<Pair<String, AchTransactionType>>,
    activity: FragmentActivity,
    focusManager: FocusManager
) {
    // Throws unless validationFields is a CreateAchUsdFields; every currency other than CAD, AUD
    // and NZD is routed here.
    val fields = data.validationFields as CreateAchUsdFields

    val today = LocalDate.now()
    val mutableInteractionSource = remember { MutableInteractionSource() }
    val bankNameText = stringResource(R.string.invoice_add_payment_method_bank_name)
    val accountNumberText =
        stringResource(R.string.invoice_add_payment_method_account_number)
    val bankRoutingText =
        stringResource(R.string.invoice_add_payment_method_bank_routing_number)
    val expirationDateText =
        stringResource(R.string.invoice_add_payment_method_expiration_date)

    // The dialog argument is ignored; the callback only clears focus when the picker is cancelled
    // or dismissed.
    val clearFocusDialog = remember(focusManager) {
        { dialog: DialogInterface -> focusManager.clearFocus() }
    }
    val commonFields = fields.commonFields
    val expirationState = commonFields.expirationDatePickerEvent.observeAsState()
    val dateString = remember { mutableStateOf("") }
    // The picker currently shown, kept so a null event can dismiss it.
    val picker = remember { mutableStateOf<MaterialDatePicker<Long>?>(null) }

    // Shows the date picker each time a new picker event arrives
    LaunchedEffect(expirationState.value) {
        showExpirationDatePicker(
            picker,
            expirationState,
            expirationDateText,
            clearFocusDialog,
            activity
        )
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AddAchAccountHeader()
        OutlinedTextFieldValidator(
            textValue = fields.commonFields.bankName,
            fieldLabel = bankNameText,
            textValidator = fields.commonFields.bankNameTextValidator,
            singleLine = true,
            maxLines = 1,
            maxLength = 30,
            shouldKeepFocus = resetAchInputs,
            keyboardOptions = KeyboardOptions(
                imeAction = ImeAction.Next
            ),
            keyboardActions = keyboardActions
        )
        RadioButtons(
            list = achTransactionTypes,
            state = fields.commonFields.type,
            onSelectionChanged = data.onSelectionChanged
        )
        // Account number accepts digits only, at most 17.
        OutlinedTextFieldValidator(
            textValue = fields.commonFields.accountNumber,
            fieldLabel = accountNumberText,
            textValidator = fields.commonFields.accountNumberTextValidator,
            singleLine = true,
            maxLines = 1,
            maxLength = 17,
            shouldKeepFocus = resetAchInputs,
            filterInputCharacters = FilterInputCharacters.DIGIT,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Next
            ),
            keyboardActions = keyboardActions
        )
        // Routing number accepts digits only, capped at 9. Done ends the keyboard chain here,
        // because the next field is read-only.
        OutlinedTextFieldValidator(
            textValue = fields.routingNumber,
            fieldLabel = bankRoutingText,
            textValidator = fields.bankRoutingNumberTextValidator,
            singleLine = true,
            maxLines = 1,
            maxLength = 9,
            shouldKeepFocus = resetAchInputs,
            filterInputCharacters = FilterInputCharacters.DIGIT,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Done
            ),
            keyboardActions = keyboardActions
        )
        // In this form, the tap collector is launched after the field rather than before it.
        // Effects add no layout, so the position does not change the UI.
        OutlinedTextFieldValidator(
            textValue = dateString,
            fieldLabel = expirationDateText,
            textValidator = fields.commonFields.expirationDateTextValidator,
            singleLine = true,
            shouldKeepFocus = resetAchInputs,
            trailingIcon = { DatePickerIcon(expirationDateText) },
            readOnly = true,
            interactionSource = mutableInteractionSource
        )
        // Runs one collector for this composable's lifetime, keyed on the remembered source.
        // AddAchUsdExpirationDateCollector receives each interaction, along with the fields and
        // dateString.
        LaunchedEffect(mutableInteractionSource) {
            mutableInteractionSource.interactions.collect(
                AddAchUsdExpirationDateCollector(
                    fields,
                    dateString
                )
            )
        }

        // ACH agreement hint, with today's date as its format argument.
        AgreementHint(
            stringResource(R.string.invoice_add_payment_method_form_info, today.toAchDateFormat())
        )

        // Passes the whole CreateAchUsdFields; the rows read the consent states from its
        // commonFields.
        UsdTermsAndConditionsItems(
            usdFields = fields,
            onSelectionChanged = data.onSelectionChanged,
            regionConfigurationManager = data.regionConfigurationManager
        )
    }
}

/**
 * Formats the date with the locale-aware short date pattern. The forms call it on LocalDate.now()
 * during composition, so the hint shows the date as of the last recomposition.
 */
private fun LocalDate.toAchDateFormat(): String {
    return LocaleAwareDateFormatter.formatDate(this, SharedDateTimeFormatConfig.dateShort())
}
