/*
 * Holds the form state for creating or editing an EAM PIN and runs its save and status-change
 * requests. Five Compose states hold the field text, each checked by its own validator. Every
 * change in a validator's result recomputes isValidationSuccess and isSaveEnabled. getData passes
 * these states, the validators and the callbacks to the view. Requests go through eamModel, and
 * results flow into handleSuccess or handleError, which toggle isPinSaving and publish errors
 * through submitResultEvent. Validators are observed only after reset runs (setItemForEdit also
 * calls it), and onDestroy disposes every subscription.
 */
package com.elterel.unitedrentals.eam.helpers

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import com.elterel.unitedrentals.eam.EamModel
import com.elterel.unitedrentals.eam.errors.PinChangesErrorFactory
import com.elterel.unitedrentals.eam.textprovider.EamTextProvider
import com.elterel.unitedrentals.eam.viewdata.CreateNewPinViewData
import com.elterel.unitedrentals.eam.viewdata.ErrorActionType
import com.elterel.unitedrentals.eam.viewdata.PinViewData
import com.elterel.unitedrentals.eam.viewdata.PinViewDataModel
import com.elterel.unitedrentals.eam.viewdata.UnsavedChangesInfo
import com.elterel.unitedrentals.login.provider.PatternProvider
import com.elterel.unitedrentals.login.shared.EmailDomainChecker
import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.eam.entity.PinStatus
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.util.extensions.formatUsPhoneWithoutPrefix
import com.elterel.unitedrentals.util.validator.ChainTextValidator
import com.elterel.unitedrentals.util.validator.DiacriticalMarksTextValidator
import com.elterel.unitedrentals.util.validator.EamPinTextValidator
import com.elterel.unitedrentals.util.validator.EmailPatternTextValidator
import com.elterel.unitedrentals.util.validator.LengthTextValidator
import com.elterel.unitedrentals.util.validator.NonEmployeeEmailTextValidator
import com.elterel.unitedrentals.util.validator.NonEmptyTextValidator
import com.elterel.unitedrentals.util.validator.PhoneTextValidator
import com.elterel.unitedrentals.util.validator.ValidatorResult
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * emailDomainChecker is not kept as a field; it is only passed into the email validator chain
 * below.
 */
class CreateNewPinHelper(
    val eamModel: EamModel,
    val textProvider: EamTextProvider,
    emailDomainChecker: EmailDomainChecker,
    private val pinChangesErrorFactory: PinChangesErrorFactory,
    private val analytics: Analytics,
    private val regionManager: RegionConfigurationManager
) {

    /**
     * getData hands these MutableState objects to the view, so the view reads and writes the same
     * instances.
     */
    private val pinValue = mutableStateOf("")
    private val noteValue = mutableStateOf("")
    private val emailValue = mutableStateOf("")
    private val operatorValue = mutableStateOf("")
    private val phoneValue = mutableStateOf("")

    /**
     * Unlike the note chain, this chain has no non-empty check and no initialResult argument.
     */
    private val pinValidator =
        ChainTextValidator(
            LengthTextValidator(
                hintMessage = textProvider.getMaxLengthWarningMessage(16),
                maxLength = 16
            ), EamPinTextValidator(
                textProvider.getIncorrectPinMessage(),
                PatternProvider()
            )
        )
    /**
     * The only chain that rejects empty input and passes ValidatorResult.Initialized as its
     * initial result.
     */
    private val noteValidator =
        ChainTextValidator(
            NonEmptyTextValidator(textProvider.getRequiredInputMessage()),
            LengthTextValidator(hintMessage = textProvider.getMaxLengthWarningMessage(30), maxLength = 30),
            DiacriticalMarksTextValidator(textProvider.getInvalidStringInputMessage(), PatternProvider()),
            initialResult = ValidatorResult.Initialized
        )
    private val operatorValidator =
        ChainTextValidator(
            LengthTextValidator(hintMessage = textProvider.getMaxLengthWarningMessage(30), maxLength = 30),
            DiacriticalMarksTextValidator(textProvider.getInvalidStringInputMessage(), PatternProvider()),
        )
    private val emailValidator =
        ChainTextValidator(
            LengthTextValidator(
                hintMessage = textProvider.getMaxLengthWarningMessage(50),
                maxLength = 50
            ), DiacriticalMarksTextValidator(
                textProvider.getInvalidStringInputMessage(), PatternProvider()
            ),
            EmailPatternTextValidator(
                textProvider.getIncorrectEmailMessage(),
                PatternProvider(),
                true
            ),
            NonEmployeeEmailTextValidator(
                textProvider.getEmployeeEmailMessage(),
                emailDomainChecker
            )
        )

    /**
     * A single validator rather than a chain. It receives regionManager, and getData also gives
     * the view the current country code.
     */
    private val phoneValidator =
        PhoneTextValidator(
            textProvider.getIncorrectPhoneMessage(),
            textProvider.getIncorrectPhoneMessageGeneral(),
            true,
            regionManager
        )

    /**
     * allFieldsValidationSuccess requires every entry to succeed, so a validator missing from this
     * list would not gate the save button.
     */
    private val listOfValidators =
        listOf(pinValidator, noteValidator, operatorValidator, emailValidator, phoneValidator)

    /**
     * Set only by getData. While it is null, logEventOnPinCreate logs nothing and
     * checkIfAnyChangesWereDone ignores equipment assignment changes.
     */
    private var equipmentListManager: EquipmentListManager? = null
    /**
     * Cached by the validator observers, so it is only as fresh as the last validator result
     * change.
     */
    private var isValidationSuccess: Boolean = false
    /**
     * Updated only by checkChangeDone; save is enabled when this and isValidationSuccess are both
     * true.
     */
    private var wasChangeDone: Boolean = false
    /**
     * Null means create mode and non-null means edit mode. setItemForEdit sets it and reset clears
     * it.
     */
    private var currentPin: PinViewDataModel? = null

    /**
     * Set by handleError and cleared by resetSubmitResult and reset; exposed through
     * isErrorScreen.
     */
    private var isErrorVisible: Boolean = false
    /**
     * Keeps observeForever from being called again on later resets, which would stack duplicate
     * observers.
     */
    private var areValidatorsObserved: Boolean = false

    val isSaveEnabled = mutableStateOf(false)
    val isPinSaving = mutableStateOf(false)

    val disposable = CompositeDisposable()
    /**
     * Null means no result is showing; pinChangesErrorFactory writes error view data here.
     */
    val submitResultEvent = MutableLiveData<PinViewData?>(null)

    /**
     * Non-null while the view should show the unsaved-changes prompt.
     */
    private val unsavedChangesActionState = mutableStateOf<UnsavedChangesInfo?>(null)

    fun reset() {
        pinValue.value = ""
        noteValue.value = ""
        emailValue.value = ""
        operatorValue.value = ""
        phoneValue.value = ""
        currentPin = null
        isPinSaving.value = false
        isErrorVisible = false
        // postValue queues the update on the main thread, so value can still hold the old result
        // for a moment after this call.
        submitResultEvent.postValue(null)
        wasChangeDone = false
        isValidationSuccess = false
        isSaveEnabled.value = false
        unsavedChangesActionState.value = null
        // Runs last, so the observers fired by validating "" read wasChangeDone as false and leave
        // save disabled.
        initValidators()
    }

    private fun initValidators() {
        // Each validator first validates an empty string so isSuccess() has a defined result
        // before the user types. Any later result change recomputes both flags. reset() runs this
        // again on every call, but the observers are added on the first call only.
        listOfValidators.forEach { validator ->
            validator.validate("")
            if (areValidatorsObserved) return@forEach
            validator.resultChanged.observeForever {
                isValidationSuccess = allFieldsValidationSuccess()
                isSaveEnabled.value = allFieldsValidationSuccessAndChangeDone()
            }
        }
        areValidatorsObserved = true
    }

    /**
     * Compares the field text against currentPin, or against Empty in create mode. isSaveEnabled
     * is rewritten only when the flag flips. Example: an edited PIN with note "A" gets "AB" typed,
     * so wasChangeDone becomes true; typing back "A" makes it false again.
     */
    private fun checkChangeDone() {
        val oldState = wasChangeDone
        wasChangeDone = currentPin?.let {
            isChangeOnModel(it)
        } ?: run {
            isChangeOnModel(PinViewDataModel.Empty)
        }
        if (oldState != wasChangeDone) {
            isSaveEnabled.value = allFieldsValidationSuccessAndChangeDone()
        }
    }

    /**
     * Copies the item with the five field texts swapped in and compares by equality, so status,
     * keyId and phoneFormatted never count as changes. The text is compared untrimmed, so an added
     * trailing space counts as a change.
     */
    private fun isChangeOnModel(item: PinViewDataModel): Boolean {
        val changedItem = item.copy(
            code = pinValue.value,
            note = noteValue.value,
            operatorGroupName = operatorValue.value,
            email = emailValue.value,
            cellPhone = phoneValue.value,
        )
        return changedItem != item
    }

    private fun allFieldsValidationSuccessAndChangeDone(): Boolean =
        wasChangeDone && isValidationSuccess

    private fun allFieldsValidationSuccess() =
        listOfValidators.all { validator -> validator.isSuccess() }

    /**
     * Stores the manager for later logging and change checks. onRetry re-runs create or edit
     * depending on currentPin. The positional arguments after onRetry fill the remaining
     * CreateNewPinViewData parameters in order, the first being the resetSubmitResult callback.
     */
    fun getData(
        onAssignClick: () -> Unit,
        onCreateSuccess: (PinViewData) -> Unit,
        equipmentListManager: EquipmentListManager
    ): CreateNewPinViewData {
        this.equipmentListManager = equipmentListManager
        return CreateNewPinViewData(
            pinValue = pinValue,
            noteValue = noteValue,
            emailValue = emailValue,
            operatorValue = operatorValue,
            phoneValue = phoneValue,
            pinValidator = pinValidator,
            noteValidator = noteValidator,
            emailValidator = emailValidator,
            operatorValidator = operatorValidator,
            phoneValidator = phoneValidator,
            onAdditionalValidationAction = ::checkChangeDone,
            onAssignPinToEquipmentClicked = onAssignClick,
            isItemProcessing = isPinSaving,
            processedData = submitResultEvent,
            onRetry = { handleEditOrCreate(onCreateSuccess) },
            { resetSubmitResult() },
            unsavedChangesActionState,
            equipmentListManager.savedSelectedEquipmentsCounter,
            regionManager.getCurrentCountryCode()
        )
    }

    /**
     * Runs continueAction at once when nothing changed. Otherwise it publishes a prompt whose
     * callback always clears the prompt and continues only when isChangesAllowed is true.
     */
    fun verifyUnsavedChanges(continueAction: () -> Unit) {
        if(checkIfAnyChangesWereDone().not()) {
            continueAction()
            return
        }

        unsavedChangesActionState.value = UnsavedChangesInfo { isChangesAllowed ->
            if(isChangesAllowed) {
                unsavedChangesActionState.value = null
                continueAction()
            } else {
                unsavedChangesActionState.value = null
            }
        }
    }

    /**
     * The order of checks matters. A result that is showing (success or error) counts as no
     * change. Next come edited fields. Last, in create mode only, come pending equipment
     * assignment changes.
     */
    private fun checkIfAnyChangesWereDone(): Boolean {
        if(submitResultEvent.value != null) {
            return false
        } else if(wasChangeDone) {
            return true
        } else if(currentPin == null && equipmentListManager?.existsChangesInAssignment() == true) {
            return true
        }
        return false
    }

    private fun handleEditOrCreate(onSuccess: (PinViewData) -> Unit) {
        if (currentPin == null) {
            handleCreatePin(onSuccess)
        } else {
            handleEditPin(onSuccess)
        }
    }

    /**
     * reset runs first, so the validators have only seen "" and are not re-run on the loaded text
     * here. wasChangeDone stays false until checkChangeDone runs.
     */
    fun setItemForEdit(pin: PinViewDataModel) {
        reset()
        currentPin = pin
        pinValue.value = pin.code
        noteValue.value = pin.note
        emailValue.value = pin.email
        operatorValue.value = pin.operatorGroupName
        phoneValue.value = pin.cellPhone
    }

    /**
     * Trims every field, forces ACTIVE status and an empty keyId, and disables save while the
     * request runs. On CreatePinSuccess in create mode, isPinSaving stays true until
     * finishPinCreationProcess is called.
     */
    fun handleCreatePin(onSuccess: (PinViewData) -> Unit) {
        logEventOnPinCreate()

        val newPin = PinViewDataModel(
            code = pinValue.value.trim(),
            note = noteValue.value.trim(),
            operatorGroupName = operatorValue.value.trim(),
            email = emailValue.value.trim(),
            cellPhone = phoneValue.value.formatUsPhoneWithoutPrefix().trim(),
            status = PinStatus.ACTIVE,
            keyId = "",
            phoneFormatted = eamModel.formatPinPhone(phoneValue.value)
        )

        isPinSaving.value = true
        isSaveEnabled.value = false
        disposable.add(
            eamModel
                .createPin(newPin)
                .subscribe(
                    {
                        handleSuccess(it, onSuccess)
                    },
                    {
                        handleError(it)
                    }
                )
        )
    }

    /**
     * Logs one of three events, chosen by whether equipment is selected and whether
     * shouldTurnOnEam holds.
     */
    private fun logEventOnPinCreate() {
        equipmentListManager?.let { manager ->
            if(manager.listOfSelectedItems.any()) {
                if(manager.shouldTurnOnEam()) {
                    analytics.eam.newPinEqAndTurnOn()
                } else {
                    analytics.eam.newPinEqSelected()
                }
            } else {
                analytics.eam.newPinNoEq()
            }
        }
    }

    /**
     * Keeps the original code, status and keyId from currentPin, and, unlike create, sends the
     * text fields untrimmed.
     */
    fun handleEditPin(onSuccess: (PinViewData) -> Unit) {
        if (currentPin == null) {
            return
        }
        analytics.eam.pinEdit()
        val newPin = currentPin?.let {
            PinViewDataModel(
                code = it.code,
                note = noteValue.value,
                operatorGroupName = operatorValue.value,
                email = emailValue.value,
                cellPhone = phoneValue.value.formatUsPhoneWithoutPrefix(),
                status = it.status,
                keyId = it.keyId,
                phoneFormatted = eamModel.formatPinPhone(phoneValue.value)
            )
        }
        if (newPin != null) {
            isPinSaving.value = true
            isSaveEnabled.value = false
            disposable.add(
                eamModel
                    .editPin(newPin)
                    .subscribe(
                        {
                            handleSuccess(it, onSuccess)
                        },
                        {
                            handleError(it)
                        })
            )
        }
    }

    /**
     * ActivationSuccess re-enables save and clears saving. CreatePinSuccess does so only in edit
     * mode, and it clears a visible error before calling onSuccess. Error is routed to handleError
     * only when it carries an exception; other types are ignored.
     */
    private fun handleSuccess(pinViewData: PinViewData, onSuccess: (PinViewData) -> Unit) {
        when (pinViewData) {
            is PinViewData.ActivationSuccess -> {
                isSaveEnabled.value = true
                isPinSaving.value = false
                onSuccess(pinViewData)
            }
            is PinViewData.CreatePinSuccess -> {
                if (currentPin != null) {
                    isSaveEnabled.value = true
                    isPinSaving.value = false
                }
                if (isErrorScreen()) {
                    resetSubmitResult()
                }
                onSuccess(pinViewData)
            }
            is PinViewData.Error -> {
                pinViewData.exception?.let { handleError(it) }
            }
            else -> Unit
        }
    }

    fun finishPinCreationProcess() {
        isPinSaving.value = false
    }

    /**
     * The factory publishes the error with a TRY_AGAIN action, whose retry reaches onRetry from
     * getData. Save stays disabled until resetSubmitResult.
     */
    private fun handleError(error: Throwable) {
        pinChangesErrorFactory.handleCommonViewDataError(
            error,
            submitResultEvent,
            ErrorActionType.TRY_AGAIN,
        )
        isErrorVisible = true
        isPinSaving.value = false
    }

    /**
     * Toggles ACTIVE to DISABLED; any other status becomes ACTIVE. Example: a DISABLED pin is sent
     * as ACTIVE and logged with isActivated true. It does not touch currentPin or the form fields.
     */
    fun handlePinStatusChangeClicked(pin: PinViewDataModel, onSuccess: (PinViewData) -> Unit) {
        isPinSaving.value = true
        submitResultEvent.postValue(null)
        val newStatus = if (pin.status == PinStatus.ACTIVE) PinStatus.DISABLED else PinStatus.ACTIVE
        logStatusChangedEvent(status = newStatus)
        disposable.add(
            eamModel
                .activatePin(pin.copy(status = newStatus))
                .subscribe(
                    {
                        handleSuccess(it, onSuccess)
                    },
                    {
                        handleError(it)
                    }
                )
        )
    }

    private fun logStatusChangedEvent(status: PinStatus) {
        analytics.eam.pinActivated(isActivated = status == PinStatus.ACTIVE)
    }

    /**
     * Re-enables save regardless of validation and clears the shown result; also passed to the
     * view as a callback by getData.
     */
    fun resetSubmitResult() {
        isSaveEnabled.value = true
        isErrorVisible = false
        submitResultEvent.postValue(null)
    }

    /**
     * After dispose, the CompositeDisposable disposes anything added later at once, so requests
     * from this helper no longer deliver results.
     */
    fun onDestroy() {
        disposable.dispose()
    }

    fun isErrorScreen() = isErrorVisible
}
