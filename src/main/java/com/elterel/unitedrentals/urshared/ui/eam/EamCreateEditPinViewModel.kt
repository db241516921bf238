/*
 * Holds the create-or-edit pin form as a StateFlow and submits it. A pin code found by
 * eamStateProvider switches the model to edit mode; otherwise it creates a pin with the drafted
 * equipment. Each setter goes through updateValues, which applies the change and revalidates.
 * submit runs one coroutine that calls the submission service. Success clears the flow store,
 * refreshes the provider and emits Saved. Failure unlocks the form and emits SaveFailed unless the
 * job was cancelled. Events stay in their StateFlow until consumeEvent resets them to null.
 */
package com.elterel.unitedrentals.urshared.ui.eam

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.urshared.ui.dashboard.isCancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class EamCreateEditPinViewModel(
    pinCode: String?,
    isEquipmentPath: Boolean,
    private val eamStateProvider: EamStateProvider,
    private val eamFlowStore: EamFlowStore,
    private val eamPinSubmissionService: EamPinSubmissionService,
) : ViewModel() {

    /**
     * At most one submission runs at a time; submit cancels any earlier job and onCleared cancels
     * the last one.
     */
    private var submitJob: Job? = null

    /**
     * A null pinCode, or a code the provider does not find, leaves this null, which means create
     * mode.
     */
    private val editedPin = pinCode?.let(eamStateProvider::findPin)
    private val editMode = editedPin != null
    /**
     * The initial state is revalidated at once, so a prefilled edit form starts with correct
     * validation and submit flags; equipment assignment shows only when creating outside the
     * equipment path.
     */
    private val _formState = MutableStateFlow(
        EamPinFormState(
            editMode = editMode,
            editedPinCode = editedPin?.pinCode,
            values = editedPin.toFormValues(),
            selectedEquipmentCount = eamFlowStore.draft?.itemsToAssign?.size ?: 0,
            isEquipmentAssignmentVisible = !editMode && !isEquipmentPath,
        ).revalidated(editedPin),
    )
    val formState: StateFlow<EamPinFormState> = _formState.asStateFlow()

    /**
     * Holds the latest event until the screen calls consumeEvent.
     */
    private val _events = MutableStateFlow<EamCreateEditPinEvent?>(null)
    val events: StateFlow<EamCreateEditPinEvent?> = _events.asStateFlow()

    fun setPinCode(value: String) {
        // take cuts longer input, so text beyond PIN_MAX_LENGTH characters is dropped before
        // validation.
        updateValues { it.copy(pinCode = value.take(EamPinFormValidator.PIN_MAX_LENGTH)) }
    }

    fun setNote(value: String) {
        updateValues { it.copy(note = value.take(EamPinFormValidator.NOTE_MAX_LENGTH)) }
    }

    fun setOperatorGroup(value: String) {
        updateValues { it.copy(operatorGroupName = value.take(EamPinFormValidator.OPERATOR_GROUP_MAX_LENGTH)) }
    }

    fun setEmail(value: String) {
        updateValues { it.copy(email = value.take(EamPinFormValidator.EMAIL_MAX_LENGTH)) }
    }

    fun setCellPhone(value: String) {
        updateValues { it.copy(cellPhone = value) }
    }

    /**
     * Re-reads the draft so the count follows selections made elsewhere; a missing draft counts as
     * 0.
     */
    fun refreshDraftedSelection() {
        _formState.value = _formState.value.copy(selectedEquipmentCount = eamFlowStore.draft?.itemsToAssign?.size ?: 0)
    }

    fun hasUnsavedChanges(): Boolean = _formState.value.hasUnsavedChanges

    fun submit() {
        val state = _formState.value
        // Ignores taps while the form is invalid or a save is already running.
        if (!state.isSubmitEnabled || state.isSubmitting) return

        submitJob?.cancel()
        submitJob = viewModelScope.launch {
            setSubmitting(true)
            val result = if (!editMode) {
                // Without a draft the pin is created with an empty EamAssignmentDraft.
                eamPinSubmissionService.createPin(state.values, eamFlowStore.draft ?: EamAssignmentDraft())
            } else {
                // editMode is true only when editedPin was found, so this cannot be null here.
                val pin = editedPin!!
                // Edits carry no outcome
                eamPinSubmissionService.editPin(pin, state.values)
                    .map { EamPinSubmissionResult(pin = it, outcome = null) }
            }
            result
                .onSuccess { savedPin ->
                    eamFlowStore.clear()
                    // The draft is cleared and the provider refreshed before Saved is emitted, and
                    // isSubmitting stays true, so the form stays locked after success.
                    eamStateProvider.refresh()
                    _events.value = EamCreateEditPinEvent.Saved(savedPin.pin, savedPin.outcome)
                }
                .onFailure { throwable ->
                    setSubmitting(false)
                    // A cancelled job, for example one stopped by onCleared, only unlocks the form
                    // and reports nothing.
                    if (!throwable.isCancellationException()) {
                        val urException = throwable.asUrException()
                        _events.value = EamCreateEditPinEvent.SaveFailed(
                            exception = urException,
                            pinNotAvailable = urException.errorType.isPinNotAvailable(),
                        )
                    }
                }
        }
    }

    /**
     * Must be called after handling an event, or the same event stays in the flow.
     */
    fun consumeEvent() {
        _events.value = null
    }

    private fun updateValues(transform: (EamPinFormValues) -> EamPinFormValues) {
        val state = _formState.value
        // While submitting, edits are dropped, so the submitted values cannot change under the
        // running call.
        if (state.isSubmitting) return
        _formState.value = state
            .copy(values = transform(state.values))
            .revalidated(editedPin)
    }

    /**
     * Recomputes only the submit flag from the existing validation; the values are not validated
     * again.
     */
    private fun setSubmitting(value: Boolean) {
        _formState.value = _formState.value
            .copy(isSubmitting = value)
            .let { state ->
                state.copy(isSubmitEnabled = !value && state.validation.isValid && state.submitAllowed(editedPin))
            }
    }

    override fun onCleared() {
        super.onCleared()
        submitJob?.cancel()
    }
}
