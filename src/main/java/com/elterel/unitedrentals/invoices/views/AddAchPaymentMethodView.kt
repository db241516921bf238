/*
 * Compose screens for adding a bank account as a payment method: the ACH form when the currency is
 * not CAD and the PAD form when it is CAD. AddAchPaymentMethodView reads data.submitResultState on
 * every composition and chooses what to show: the form, the form under a progress bar, an error
 * snackbar or dialog, or the confirmation view. The form fields write straight into the
 * MutableState fields held in CreateAchViewData and report changes through
 * data.onSelectionChanged. The expiration date works as a loop: focusing the read-only field calls
 * data.onDatePickerIconClick, the LiveData picker event that follows shows a MaterialDatePicker,
 * and setting that event back to null dismisses the picker.
 */
package com.elterel.unitedrentals.invoices.views

import android.content.DialogInterface
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.common.collect.ImmutableList
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.base.SingleLiveEvent
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.customviews.compose.CustomProgressBar
import com.elterel.unitedrentals.customviews.compose.OutlinedTextFieldValidator
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.TopBarCancel
import com.elterel.unitedrentals.customviews.compose.UrButton
import com.elterel.unitedrentals.customviews.compose.UrIcon
import com.elterel.unitedrentals.customviews.compose.UrOutlinedTextField
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTextUnspecifiedTextColor
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.eam.views.UnsavedChangesPopup
import com.elterel.unitedrentals.equipment.requestpickup.dialogs.DatePickerData
import com.elterel.unitedrentals.equipment.requestpickup.dialogs.materialDatePicker
import com.elterel.unitedrentals.invoices.payment.CreateAchViewData
import com.elterel.unitedrentals.invoices.payment.PaymentTermsLinks
import com.elterel.unitedrentals.invoices.payment.PaymentViewData
import com.elterel.unitedrentals.invoices.utils.AlertSnackBar
import com.elterel.unitedrentals.invoices.utils.ShowErrorSnackBar
import com.elterel.unitedrentals.invoices.viewdata.AchTransactionType
import com.elterel.unitedrentals.invoices.viewdata.CreateAchCadFields
import com.elterel.unitedrentals.invoices.viewdata.CreateAchCommonFields
import com.elterel.unitedrentals.invoices.viewdata.CreateAchUsdFields
import com.elterel.unitedrentals.invoices.views.components.YesNoDialog
import com.elterel.unitedrentals.urshared.transactions.entity.Currency
import com.elterel.unitedrentals.util.FilterInputCharacters
import com.elterel.unitedrentals.util.toStringFormatted
import com.elterel.unitedrentals.util.ui.theme.outlinedTextFieldColors
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import com.elterel.unitedrentals.util.validator.NonEmptyTextValidator
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import org.threeten.bp.LocalDate

/**
 * Entry composable. Everything it decides is derived from data.submitResultState and the local
 * confirmation flag, so changing either one recomposes the whole screen into its next mode.
 */
@Composable
fun AddAchPaymentMethodView(
    data: CreateAchViewData,
    currency: Currency,
    onBackConfirmed: () -> Unit
) {
    // Remembered so one host survives recompositions; AlertSnackBar displays it and
    // DisplayCreateAchErrorIfExists posts errors into it.
    val snackbarHostState = remember { SnackbarHostState() }
    val focusManager = LocalFocusManager.current

    // Worked out again on each composition, so the title switches to the confirmation wording as
    // soon as the submit result becomes Success.
    val title = getTitle(currency, data)

    // Focus is cleared before data.onBack runs so no field stays focused with the keyboard open
    // while back is handled. onBackConfirmed is passed to data.onBack, which decides whether and
    // when it runs, for example after the unsaved changes popup.
    val onBack = remember(focusManager, data, onBackConfirmed) {
        {
            focusManager.clearFocus()
            data.onBack.invoke(onBackConfirmed)
        }
    }

    // Once the confirmation was handled nothing more is composed,
    // so the unsaved changes popup is not shown again.
    val wasConfirmationDisplayed = remember {
        // Remembered with no keys, so the flag lasts as long as this composable stays in
        // composition and is never reset here.
        mutableStateOf(false)
    }
    // The flag is set before either callback runs. The recomposition that follows then takes the
    // early return below, even if onBackConfirmed or data.onConfirmed changes state.
    val onDone = remember(onBackConfirmed, data) {
        {
            wasConfirmationDisplayed.value = true
            onBackConfirmed()
            data.onConfirmed()
        }
    }
    // This return comes before the BackHandler and the start effect, so both leave composition
    // too. That removes the back callback and cancels the effect's coroutine.
    if (wasConfirmationDisplayed.value) {
        return
    }

    // Its visibility and actions come entirely from data.unsavedChangesActionState.
    UnsavedChangesPopup(data.unsavedChangesActionState)

    // Used only for the system back. After Success it does nothing, so system back is swallowed
    // and the user leaves through the confirmation view's onDone.
    val onTopBarBack = remember(data, onBack) {
        {
            if (data.submitResultState.value !is PaymentViewData.Success) {
                onBack()
            }
        }
    }

    // BackHandler is enabled by default, so it intercepts system back in every state, including
    // Success, where the lambda does nothing.
    BackHandler(onBack = onTopBarBack)

    // The key is a constant, so data.onStart runs once each time this screen enters composition
    // and not on each recomposition.
    LaunchedEffect(true) {
        data.onStart()
    }

    UrScaffold(
        topBar = {
            UrTopAppBar(
                title = title,
                navigationIcon = { GetCancelAction(data, onBack) }
            )
        },
        snackbarHost = { AlertSnackBar(snackbarHostState) }
    ) { paddingValues ->
        val context = LocalContext.current as FragmentActivity
        // One remembered flow is passed to every validated field as coroutineScope and to
        // keepFocusEffect, so they all work on the same instance across recompositions.
        val keepFocus = remember { MutableStateFlow(false) }

        // Each field picks which action applies through its imeAction. Next moves focus to the
        // field below, and Done clears focus so the keyboard closes.
        val keyboardActions = KeyboardActions(
            onDone = { focusManager.clearFocus() },
            onNext = { focusManager.moveFocus(FocusDirection.Down) }
        )
        // Adds up to 136.dp and is passed unchanged to the content composable.
        val buttonHeight = 64.dp + 72.dp

        // Keyed on the remembered flow, which never changes, so keepFocusEffect starts once for
        // this content and is cancelled when the content leaves composition.
        LaunchedEffect(key1 = keepFocus) {
            keepFocusEffect(keepFocus, focusManager)
        }

        // Built in this order, checking and then savings, which is the left-to-right order
        // RadioButtons draws. The labels are resolved on each composition, so they follow the
        // current locale resources.
        val radiosList = ImmutableList.copyOf(
            listOf(
                Pair(stringResource(R.string.ach_checking_label), AchTransactionType.CHECKING),
                Pair(stringResource(R.string.ach_savings_label), AchTransactionType.SAVING)
            )
        )

        // Success replaces the whole form with the confirmation. Loading and Error still compose
        // the form, so typed values stay on screen.
        if (data.submitResultState.value is PaymentViewData.Success) {
            AddedAchConfirmationView(paddingValues, currency, onDone)
        } else {
            // The progress bar is composed in addition to the form, not in place of it.
            if (data.submitResultState.value is PaymentViewData.Loading) {
                CustomProgressBar()
            }

            // Does nothing unless the result is an Error.
            DisplayCreateAchErrorIfExists(data, currency, snackbarHostState)

            // Gives the content its incoming constraints. All form parameters, including currency,
            // go through to the content composable.
            BoxWithConstraints {
                AddAchPaymentMethodViewContent(buttonHeight, data, paddingValues, keepFocus, currency, keyboardActions, radiosList, context, focusManager)
            }
        }
    }
}

/**
 * Non-CAD form. It has the bank name (up to 30 characters), checking or savings, the account
 * number (up to 17 digits), the routing number (up to 9 digits) and a read-only expiration date,
 * then an agreement hint and two terms checkboxes. Every value is held in data.usdFields.
 */
@Composable
internal fun AddAchUsdPaymentMethodView(
    data: CreateAchViewData,
    keyboardActions: KeyboardActions,
    keepFocus: MutableStateFlow<Boolean>,
    radiosList: ImmutableList<Pair<String, AchTransactionType>>,
    context: FragmentActivity,
    focusManager: FocusManager
) {
    // Read on each composition and used only to format today's date into the agreement text.
    val todaysDate = LocalDate.now()

    // Remembered and handed to the expiration field, so its focus events can be collected by the
    // effect further down.
    val source = remember { MutableInteractionSource() }
    val bankNameLabel = stringResource(R.string.bank_name_label)
    val accountNumberLabel = stringResource(R.string.account_number_hint)
    val bankRoutingNumberLabel = stringResource(R.string.bank_routing_number_label)
    val expirationDatePickerLabel = stringResource(R.string.expiration_date_label)

    // Used when the picker is cancelled or its negative button is pressed. Clearing focus lets a
    // later tap focus the read-only field again and emit a new Focus interaction.
    val onClearFocus = remember(focusManager) {
        { _: DialogInterface -> focusManager.clearFocus() }
    }

    // The LiveData becomes Compose state, which is null until an event is posted. Each new value
    // restarts the picker effect below.
    val datePickerData = data.usdFields.commonFields.expirationDatePickerEvent.observeAsState()

    // Text shown in the expiration field. It lives here, not in data, and is passed to
    // data.onDatePickerIconClick so the click handler can write into it.
    val expiredDatePickerFieldText: MutableState<String> = remember {
        mutableStateOf("")
    }

    // Holds the picker that is showing, so a later null event can dismiss it.
    val expiredDatePickerMaterialDatePicker: MutableState<MaterialDatePicker<Long>?> =
        remember {
            mutableStateOf(null)
        }
    // Keyed on the event value, so the effect runs again on every change, including a change to
    // null, which dismisses the current picker.
    LaunchedEffect(datePickerData.value) {
        showExpirationDatePicker(
            expiredDatePickerMaterialDatePicker,
            datePickerData,
            expirationDatePickerLabel,
            onClearFocus,
            context
        )
    }

    Column {
        AddAchAccountHeader()
        // Next moves focus down the form, past the radio row, to the account number.
        OutlinedTextFieldValidator(
            validator = data.usdFields.commonFields.bankNameTextValidator,
            label = bankNameLabel,
            state = data.usdFields.commonFields.bankName,
            limit = 30,
            coroutineScope = keepFocus,
            isErrorEnabled = true,
            maxLines = 1,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
            keyboardActions = keyboardActions
        )
        // A choice writes data.usdFields.commonFields.type and then calls data.onSelectionChanged.
        RadioButtons(radiosList, data.usdFields.commonFields.type, data.onSelectionChanged)

        // The digit filter and the limit together cap this field at 17 digits, and the number
        // keyboard is requested.
        OutlinedTextFieldValidator(
            validator = data.usdFields.commonFields.accountNumberTextValidator,
            label = accountNumberLabel,
            state = data.usdFields.commonFields.accountNumber,
            limit = 17,
            coroutineScope = keepFocus,
            isErrorEnabled = true,
            maxLines = 1,
            textFilter = FilterInputCharacters.DIGIT,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Next
            ),
            keyboardActions = keyboardActions
        )

        // Last typed field in this form, so Done clears focus and closes the keyboard instead of
        // moving on.
        OutlinedTextFieldValidator(
            validator = data.usdFields.bankRoutingNumberTextValidator,
            label = bankRoutingNumberLabel,
            state = data.usdFields.routingNumber,
            limit = 9,
            coroutineScope = keepFocus,
            isErrorEnabled = true,
            maxLines = 1,
            textFilter = FilterInputCharacters.DIGIT,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Done
            ),
            keyboardActions = keyboardActions
        )

        // Read-only, so it takes no typing. Gaining focus acts as the click that opens the date
        // picker, through the shared interaction source.
        OutlinedTextFieldValidator(
            validator = data.usdFields.commonFields.expirationDateTextValidator,
            label = expirationDatePickerLabel,
            coroutineScope = keepFocus,
            isErrorEnabled = true,
            state = expiredDatePickerFieldText,
            trailingIcon = { DatePickerIcon(expirationDatePickerLabel) },
            readOnly = true,
            externalFocusInteractionSource = source
        )
        // Keyed on the remembered source, so one collector runs for as long as this form is
        // composed.
        LaunchedEffect(source) {
            source.interactions.collect {
                // Only Focus events count. Unfocus and press events are ignored.
                if (it is FocusInteraction.Focus) {
                    // When no picker event is pending, focus asks data to open the picker. When
                    // one is still set, focus sets it to null instead, and through the effect
                    // above that dismisses the picker and drops the stored reference.
                    if (data.usdFields.commonFields.expirationDatePickerEvent.value == null) {
                        data.onDatePickerIconClick(expiredDatePickerFieldText)
                    } else {
                        data.usdFields.commonFields.expirationDatePickerEvent.value = null
                    }
                }
            }
        }

        // The agreement string takes today's date as its format argument.
        AgreementHint(stringResource(id = R.string.add_ach_transaction_agreement, todaysDate.toAchDateFormat()))

        // Both checkboxes write into data.usdFields and notify data.onSelectionChanged.
        UsdTermsAndConditionsItems(data.usdFields, data.onSelectionChanged)
    }
}

// Shows the picker for the current event, or dismisses the previous one when there is none.
private fun showExpirationDatePicker(
    expiredDatePickerState: MutableState<MaterialDatePicker<Long>?>,
    datePickerData: State<DatePickerData?>,
    expirationDateLabel: String,
    onClearFocus: (DialogInterface) -> Unit,
    context: FragmentActivity
) {
    // Keeps every field of the event except the positive button text, which becomes the expiration
    // label. Cancel and the negative button both clear focus.
    datePickerData.value?.let {
        expiredDatePickerState.value = materialDatePicker(
            it.copy(
                positiveButtonText = expirationDateLabel,
                onCancel = onClearFocus,
                onNegativeButtonClick = onClearFocus
            )
        )

        // Shown on the activity's fragment manager, tagged with the event's toString.
        expiredDatePickerState.value?.show(context.supportFragmentManager, it.toString())
    } ?: kotlin.run {
        // A null event means the picker should close. It is dismissed first and then forgotten, so
        // a later null does nothing.
        expiredDatePickerState.value?.dismiss()
        expiredDatePickerState.value = null
    }
}

/**
 * Gives one of four strings. CAD picks the PAD wording and any other currency picks the ACH
 * wording. A Success result picks the confirmation title, and every other result, including null,
 * Loading and Error, picks the account title.
 */
@Composable
private fun getTitle(currency: Currency, data: CreateAchViewData) =
    if (data.submitResultState.value is PaymentViewData.Success) {
        if (currency == Currency.CAD) stringResource(R.string.add_pad_confirmation_title)
        else stringResource(R.string.add_ach_confirmation_title)
    } else {
        if (currency == Currency.CAD) stringResource(R.string.add_pad_account_label)
        else stringResource(R.string.add_ach_account_label)
    }

/**
 * No cancel action is shown after Success. Otherwise the cancel runs onBack, and animations are
 * allowed only while no submit result exists, which excludes Loading and Error.
 */
@Composable
internal fun GetCancelAction(data: CreateAchViewData, onBack: () -> Unit) {
    data.takeIf {
        it.submitResultState.value !is PaymentViewData.Success
    }?.let {
        TopBarCancel(onBack, allowAnimations = data.submitResultState.value == null)
    }
}

/**
 * CAD form. It has the bank name (30 characters), checking or savings, the transit number (5
 * digits), the institution code (3 digits), the account number (17 digits) and the read-only
 * expiration date, followed by the PAD agreement and the terms. The date picker wiring matches the
 * USD form but uses data.cadFields.
 */
@Composable
internal fun AddAchCadPaymentMethodView(
    data: CreateAchViewData,
    keyboardActions: KeyboardActions,
    keepFocus: MutableStateFlow<Boolean>,
    radiosList: ImmutableList<Pair<String, AchTransactionType>>,
    context: FragmentActivity,
    focusManager: FocusManager
) {
    // Used only for the agreement text, and read again on each composition.
    val todaysDate = LocalDate.now()
    val bankNameLabel = stringResource(R.string.bank_name_label)
    val transitNumberLabel = stringResource(R.string.transit_number_label)
    val accountNumberLabel = stringResource(R.string.account_number_hint)
    val institutionCodeLabel = stringResource(R.string.institution_code_label)
    val expirationDatePickerLabel = stringResource(R.string.expiration_date_label)

    // Null until data posts a picker event for the CAD fields.
    val datePickerData = data.cadFields.commonFields.expirationDatePickerEvent.observeAsState()

    val onClearFocus = remember(focusManager) {
        { _: DialogInterface -> focusManager.clearFocus() }
    }

    // Local text for the expiration field. data.onDatePickerIconClick receives it when the picker
    // is requested.
    val expiredDatePickerFieldText = remember {
        mutableStateOf("")
    }
    val expiredDatePickerMaterialDatePicker: MutableState<MaterialDatePicker<Long>?> =
        remember {
            mutableStateOf(null)
        }
    // Restarts on every event change. A non-null event shows a new picker, and null dismisses the
    // current one.
    LaunchedEffect(datePickerData.value) {
        showExpirationDatePicker(
            expiredDatePickerMaterialDatePicker,
            datePickerData,
            expirationDatePickerLabel,
            onClearFocus,
            context
        )
    }
    // Shared with the expiration field so its focus can open the picker.
    val source = remember { MutableInteractionSource() }

    Column {
        AddAchAccountHeader()

        OutlinedTextFieldValidator(
            validator = data.cadFields.commonFields.bankNameTextValidator,
            label = bankNameLabel,
            state = data.cadFields.commonFields.bankName,
            limit = 30,
            coroutineScope = keepFocus,
            isErrorEnabled = true,
            maxLines = 1,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
            keyboardActions = keyboardActions
        )

        // Uses the same radio list as the USD form, but writes into data.cadFields.
        RadioButtons(radiosList, data.cadFields.commonFields.type, data.onSelectionChanged)

        // Limited to 5 digits with a number keyboard, and Next moves on to the institution code.
        OutlinedTextFieldValidator(
            validator = data.cadFields.transitNumberTextValidator,
            label = transitNumberLabel,
            state = data.cadFields.transitNumber,
            limit = 5,
            coroutineScope = keepFocus,
            isErrorEnabled = true,
            maxLines = 1,
            textFilter = FilterInputCharacters.DIGIT,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Next
            ),
            keyboardActions = keyboardActions
        )

        // Limited to 3 digits with a number keyboard.
        OutlinedTextFieldValidator(
            validator = data.cadFields.institutionCodeTextValidator,
            label = institutionCodeLabel,
            state = data.cadFields.institutionCode,
            limit = 3,
            coroutineScope = keepFocus,
            isErrorEnabled = true,
            maxLines = 1,
            textFilter = FilterInputCharacters.DIGIT,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Next
            ),
            keyboardActions = keyboardActions
        )

        // Account number comes last in this form, so its Done action clears focus. In the USD form
        // the routing number holds that place.
        OutlinedTextFieldValidator(
            validator = data.cadFields.commonFields.accountNumberTextValidator,
            label = accountNumberLabel,
            state = data.cadFields.commonFields.accountNumber,
            limit = 17,
            coroutineScope = keepFocus,
            isErrorEnabled = true,
            maxLines = 1,
            textFilter = FilterInputCharacters.DIGIT,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Done
            ),
            keyboardActions = keyboardActions
        )

        // Read-only, so the picker is the only way to set this field.
        OutlinedTextFieldValidator(
            validator = data.cadFields.commonFields.expirationDateTextValidator,
            label = expirationDatePickerLabel,
            coroutineScope = keepFocus,
            isErrorEnabled = true,
            state = expiredDatePickerFieldText,
            trailingIcon = { DatePickerIcon(expirationDatePickerLabel) },
            readOnly = true,
            externalFocusInteractionSource = source
        )

        // Same toggle as the USD form. Focus with no pending event opens the picker, and focus
        // with an event set clears it, which dismisses the picker.
        LaunchedEffect(source) {
            source.interactions.collect {
                if (it is FocusInteraction.Focus) {
                    if (data.cadFields.commonFields.expirationDatePickerEvent.value == null) {
                        data.onDatePickerIconClick(expiredDatePickerFieldText)
                    } else {
                        data.cadFields.commonFields.expirationDatePickerEvent.value = null
                    }
                }
            }
        }

        // Uses the PAD agreement string, formatted with today's date.
        AgreementHint(stringResource(id = R.string.add_ach_pad_transaction_agreement, todaysDate.toAchDateFormat()))

        // The checkbox states are held in data.cadFields.
        CadTermsAndConditionsItems(data.cadFields, data.onSelectionChanged)
    }
}

/**
 * Full-width button that reads isEnabled when composed, so it re-enables or disables whenever that
 * State changes. It always shows the agree-and-add label.
 */
@Composable
internal fun ContinueButton(isEnabled: State<Boolean>, onButtonClick: () -> Unit) {
    UrButton(
        text = stringResource(id = R.string.agree_and_add_account_label),
        onClick = onButtonClick,
        enabled = isEnabled.value,
        modifier = Modifier
            .fillMaxWidth()
            .padding(spacing.default)
    )
}

/**
 * Section title at the top of both forms.
 */
@Composable
private fun AddAchAccountHeader() {
    PrometoTitle(
        text = stringResource(R.string.enter_bank_account_information),
        modifier = Modifier.padding(vertical = spacing.default)
    )
}

/**
 * Plain single-line field with no validator, limit or character filter. Every edit writes the raw
 * text into state. The preview below calls it for its expiration field.
 */
@Composable
private fun AchOutlinedTextField(
    state: MutableState<String>,
    label: String,
    keyboardActionImeAction: ImeAction = ImeAction.Next,
    trailingIcon: (@Composable (() -> Unit))? = null
) {
    UrOutlinedTextField(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = spacing.small),
        value = state.value,
        onValueChange = remember(state) {
            {
                state.value = it
            }
        },
        label = { UrTextUnspecifiedTextColor(label) },
        singleLine = true,
        maxLines = 1,
        keyboardOptions = KeyboardOptions(imeAction = keyboardActionImeAction),
        colors = outlinedTextFieldColors(),
        trailingIcon = trailingIcon
    )
}

/**
 * The label doubles as the content description, so screen readers read out the field's name for
 * the icon.
 */
@Composable
private fun DatePickerIcon(label: String) {
    Icon(
        imageVector = Icons.Default.CalendarToday,
        contentDescription = label,
        tint = themeColor.primary
    )
}

/**
 * A type counts as selected when it equals selectedType.value. Choosing one therefore unselects
 * the other without any extra bookkeeping.
 */
@Composable
private fun RadioButtons(
    radiosList: ImmutableList<Pair<String, AchTransactionType>>,
    selectedType: MutableState<AchTransactionType>,
    onSelectionChanged : () -> Unit
) {
    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = spacing.small)
            .padding(top = spacing.medium),
        horizontalArrangement = Arrangement.SpaceAround
    ) {
        // One labelled radio per pair, laid out in list order.
        radiosList.forEach {
            // Shared by the row and the radio button. It stores the chosen type and notifies data.
            val onRadioSelectionCallback = {
                selectedType.value = it.second
                onSelectionChanged()
            }
            // selectable with the RadioButton role makes the row, label included, a single tap
            // target that is announced as a radio button.
            Row(
                Modifier
                    .selectable(
                        selected = (it.second == selectedType.value),
                        role = Role.RadioButton,
                        onClick = onRadioSelectionCallback
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                RadioButton(
                    selected = (it.second == selectedType.value),
                    onClick = onRadioSelectionCallback,
                    colors = RadioButtonDefaults.colors(
                        themeColor.primary,
                        themeColor.outline,
                        themeColor.outline
                    )
                )
                UrText(
                    text = it.first,
                    modifier = Modifier.padding(end = spacing.default),
                    style = themeTypo.bodyLarge,
                    color = themeColor.onSurface
                )
            }
        }
    }
}

/**
 * A heading with a trailing colon, followed by the electronic communication terms and the ACH
 * terms. The ACH row is bound to commonFields.achTermsAndConditions.
 */
@Composable
private fun UsdTermsAndConditionsItems(fields: CreateAchUsdFields, onSelectionChanged: () -> Unit) {
    Column {
        UrText(
            text = stringResource(R.string.add_ach_agree_and_add_account_hint) + ":",
            modifier = Modifier.padding(bottom = spacing.small),
            style = themeTypo.labelMedium,
            color = themeColor.onSurface
        )

        TermsAndConditionsRow(
            stringResource(R.string.term_conditions_electronic_communication),
            stringResource(R.string.invoice_payment_view_additional_info_terms2),
            "https://www.company.example/legal/electronic-communications-terms-conditions",
            fields.commonFields.electronicTermsAndConditions,
            onSelectionChanged
        )
        TermsAndConditionsRow(
            stringResource(R.string.term_conditions_ach),
            stringResource(R.string.invoice_payment_create_ach_info_terms_ach),
            "https://www.company.example/legal/ach-transaction-terms-conditions",
            fields.commonFields.achTermsAndConditions,
            onSelectionChanged
        )
    }
}

/**
 * Same layout as the USD version, but the second row shows PAD text and links. It still writes
 * into commonFields.achTermsAndConditions.
 */
@Composable
private fun CadTermsAndConditionsItems(fields: CreateAchCadFields, onSelectionChanged: () -> Unit) {
    Column {
        UrText(
            text = stringResource(R.string.add_ach_agree_and_add_account_hint) + ":",
            modifier = Modifier.padding(bottom = spacing.small),
            style = themeTypo.labelMedium,
            color = themeColor.onSurface
        )

        TermsAndConditionsRow(
            stringResource(R.string.term_conditions_electronic_communication),
            stringResource(R.string.invoice_payment_view_additional_info_terms2),
            "https://www.company.example/legal/electronic-communications-terms-conditions",
            fields.commonFields.electronicTermsAndConditions,
            onSelectionChanged
        )
        TermsAndConditionsRow(
            stringResource(R.string.term_conditions_pad),
            stringResource(R.string.invoice_payment_create_pad_info_terms_pad),
            "https://www.company.example/legal/pad-transaction-terms-conditions",
            fields.commonFields.achTermsAndConditions,
            onSelectionChanged
        )
    }
}

/**
 * A checkbox next to text in which the link phrase can be tapped. isCheckboxInitialized is
 * remembered per row and stays false until the user first toggles the box. From then on an
 * unchecked box is drawn in the error color instead of the primary color.
 */
@Composable
private fun TermsAndConditionsRow(firstPhraseLink: String, firstPhrase: String, firstUrl: String, isSelected: MutableState<Boolean>, onSelectionChanged : () -> Unit) {
    val isCheckboxInitialized = remember { mutableStateOf(false) }
    val uriHandler = LocalUriHandler.current
    // The same tag is used to build the annotations and to look them up on tap, so the two must
    // match.
    val urTermsUrlTag = "UR_TERMS_URL"

    Row(modifier = Modifier.padding(bottom = spacing.micro), verticalAlignment = Alignment.CenterVertically) {
        // Builds the annotated text from the link phrase, the phrase and the URL. Only the first
        // phrase and URL slots are filled.
        getAnnotatedAdditionalInfoText(
            urTermsUrlTag,
            PaymentTermsLinks(
                firstPhraseLink,
                firstPhrase,
                "",
                firstUrl,
                ""
            ),
            themeColor.primary,
            TextDecoration.None
        ).also {
            // A toggle stores the new value, marks the row as touched and then notifies data, so a
            // row that is touched and then unchecked shows the error color.
            Checkbox(checked = isSelected.value, onCheckedChange = {
                isSelected.value = it
                isCheckboxInitialized.value = true
                onSelectionChanged()
            }, modifier = Modifier.padding(bottom = spacing.micro), colors = CheckboxDefaults.colors(checkedColor = themeColor.primary, uncheckedColor = if (isCheckboxInitialized.value) themeColor.error else themeColor.primary))

            // A tap maps to a character offset, and only an annotation with this tag that covers
            // that offset opens a URI. A tap on plain text does nothing.
            ClickableText(
                text = it,
                style = themeTypo.labelMedium.copy(
                    color = themeColor.onSurface
                )
            ) { offset ->
                it.getStringAnnotations(
                    urTermsUrlTag,
                    offset,
                    offset
                ).firstOrNull()?.let { span ->
                    openUri(uriHandler, span.item)
                }
            }
        }
    }
}

/**
 * An info icon beside the message, both in the outline color. The message also serves as the
 * icon's content description.
 */
@Composable
private fun AgreementHint(message: String) {
    Row(
        Modifier
            .fillMaxWidth()
            .padding(top = spacing.small)
            .padding(bottom = spacing.default),
        verticalAlignment = Alignment.Top
    ) {
        UrIcon(
            Icons.Default.Info,
            message,
            Modifier
                .padding(end = spacing.small)
                .size(18.dp),
            tint = themeColor.outline
        )

        UrText(
            text = message,
            color = themeColor.outline,
            style = themeTypo.labelMedium
        )
    }
}

/**
 * Acts only on an Error result, and its flag chooses between a snackbar and a dialog. Both dismiss
 * paths set submitResultState back to null, which removes the error and leaves the form editable.
 */
@Composable
private fun DisplayCreateAchErrorIfExists(
    data: CreateAchViewData,
    currency: Currency,
    snackbarHostState: SnackbarHostState
) {
    with(data.submitResultState.value) {
        if (this is PaymentViewData.Error) {
            if (this.reportableErrorViewData.isForSnackBar) {
                ShowErrorSnackBar(
                    snackbarHostState = snackbarHostState,
                    reportableError = reportableErrorViewData,
                    onDismissClicked = { data.submitResultState.value = null }
                )
            } else {
                CreateAchErrorDialog(
                    data = reportableErrorViewData,
                    currency = currency,
                    onDismiss = { data.submitResultState.value = null }
                )
            }
        }
    }
}

/**
 * The positive button runs the error's own action, while the negative button and dismissal both
 * run onDismiss. Labels are uppercased with Locale.ROOT so the result does not change with the
 * device language.
 */
@Composable
private fun CreateAchErrorDialog(
    data: ReportableErrorViewData,
    currency: Currency,
    onDismiss: () -> Unit
) {
    YesNoDialog(
        onPositiveButtonClick = data.action,
        onDismiss = onDismiss,
        onNegativeButtonClick = onDismiss,
        positiveButtonText = data.actionLabel.uppercase(Locale.ROOT),
        negativeButtonText = stringResource(id = R.string.dismiss_btn_label).uppercase(Locale.ROOT),
        title = if (currency == Currency.CAD) stringResource(R.string.error_adding_pad_title) else stringResource(R.string.error_adding_ach_title),
        message = if (currency == Currency.CAD) stringResource(R.string.error_adding_pad_body) else stringResource(R.string.error_adding_ach_body)
    )
}

/**
 * Preview of the USD form built from locally remembered states and validators, with no view data
 * behind it. The states are passed by position to CreateAchCommonFields and CreateAchUsdFields.
 * Every callback is an empty lambda.
 */
@Composable
fun AddAchUsdPaymentMethodPreview() {
    val dateState = remember { mutableStateOf(LocalDate.now()) }
    val bankNameState = remember { mutableStateOf("") }
    val selectedTypeState = remember { mutableStateOf(AchTransactionType.CHECKING) }
    val accountNumberState = remember { mutableStateOf("") }
    val routingNumberState = remember { mutableStateOf("") }
    val expDateState = remember { mutableStateOf("") }
    val termsCheckState = remember { mutableStateOf(true) }
    val achTermsCheckState = remember { mutableStateOf(true) }
    val electronicTermsCheckState = remember { mutableStateOf(true) }
    val radiosList = ImmutableList.copyOf(
        listOf(
            Pair(stringResource(R.string.ach_checking_label), AchTransactionType.CHECKING),
            Pair(stringResource(R.string.ach_savings_label), AchTransactionType.SAVING)
        )
    )
    // Fresh SingleLiveEvent and validator instances are created on each composition, because only
    // the states are remembered.
    val fakeCommonFields = CreateAchCommonFields(bankNameState, selectedTypeState, accountNumberState, dateState, achTermsCheckState, electronicTermsCheckState, SingleLiveEvent(), NonEmptyTextValidator(""), NonEmptyTextValidator(""), NonEmptyTextValidator(""))
    val fakeCreateAchUsdFields = CreateAchUsdFields(fakeCommonFields, routingNumberState, NonEmptyTextValidator(""))
    val coroutineScope = MutableStateFlow(false)

    Column {
        AddAchAccountHeader()
        OutlinedTextFieldValidator(
            validator = (fakeCreateAchUsdFields.commonFields.bankNameTextValidator),
            label = "bankNameLabel",
            state = fakeCreateAchUsdFields.commonFields.bankName,
            limit = 30,
            coroutineScope = coroutineScope,
            isErrorEnabled = true,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next)
        )
        RadioButtons(radiosList, fakeCreateAchUsdFields.commonFields.type,  {})
        OutlinedTextFieldValidator(
            validator = (fakeCreateAchUsdFields.commonFields.accountNumberTextValidator),
            label = "accountNumberLabel",
            state = fakeCreateAchUsdFields.commonFields.accountNumber,
            limit = 17,
            coroutineScope = coroutineScope,
            isErrorEnabled = true,
            textFilter = FilterInputCharacters.DIGIT,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Next
            )
        )
        OutlinedTextFieldValidator(
            validator = fakeCreateAchUsdFields.bankRoutingNumberTextValidator,
            label = "bankRoutingNumberLabel",
            state = fakeCreateAchUsdFields.routingNumber,
            limit = 9,
            coroutineScope = coroutineScope,
            isErrorEnabled = true,
            textFilter = FilterInputCharacters.DIGIT,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Done
            )
        )
        // Without view data there is no picker here. The expiration field is a plain text field
        // with only the calendar icon.
        AchOutlinedTextField(state = expDateState, "expirationDatePickerLabel", trailingIcon = { DatePickerIcon("expirationDatePickerLabel") })
        AgreementHint(stringResource(id = R.string.add_ach_transaction_agreement))
        UsdTermsAndConditionsItems(fakeCreateAchUsdFields, {})
        // Enabled from termsCheckState, which starts true, so the preview shows the button
        // enabled.
        ContinueButton(termsCheckState, {})
    }
}

/**
 * Month and day are written without leading zeros, followed by the four-digit year.
 */
private fun LocalDate.toAchDateFormat() = toStringFormatted("M/d/yyyy")
