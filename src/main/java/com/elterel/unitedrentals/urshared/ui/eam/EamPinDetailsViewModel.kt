/*
 * Turns a shared EAM state stream into UI state for the single PIN given by pinCode, and runs that
 * PIN's activation toggle and equipment assignment. Rendering is driven by collecting
 * eamStateProvider.state from init. Each mutation shows a loading state and calls the submission
 * service. On success it refreshes and renders again; on a non-cancellation failure it publishes
 * an event and re-renders the last known state. Events stay in a nullable StateFlow until the
 * screen calls consumeEvent, and starting a new mutation cancels the previous mutationJob.
 */
package com.elterel.unitedrentals.urshared.ui.eam

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.app.utils.SharedPhoneFormatter
import com.elterel.unitedrentals.urshared.eam.entity.Pin
import com.elterel.unitedrentals.urshared.eam.entity.PinStatus
import com.elterel.unitedrentals.urshared.ui.da.UiState
import com.elterel.unitedrentals.urshared.ui.dashboard.isCancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** Shared view model for a single EAM PIN. */
public class EamPinDetailsViewModel(
    private val pinCode: String,
    private val eamStateProvider: EamStateProvider,
    private val eamFlowStore: EamFlowStore,
    private val eamViewDataFactory: EamViewDataFactory,
    private val eamPinSubmissionService: EamPinSubmissionService,
    private val phoneFormatter: SharedPhoneFormatter,
    private val textProvider: SharedTextProvider,
    private val analytics: Analytics,
) : ViewModel() {

    private val _uiState = MutableStateFlow<UiState>(UiState.Initial)
    public val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    /**
     * One-shot events are held as a state value, so a late collector still sees the last one. A
     * new event overwrites an unconsumed one, and consumeEvent resets it to null.
     */
    private val _events = MutableStateFlow<EamPinDetailsEvent?>(null)
    public val events: StateFlow<EamPinDetailsEvent?> = _events.asStateFlow()

    /**
     * Makes the view analytics fire once per view model, on the first render of a found PIN,
     * rather than on every refresh.
     */
    private var hasSentViewAnalytics = false
    private var mutationJob: Job? = null

    init {
        viewModelScope.launch {
            // Every emission of the shared state re-renders, so loads and refreshes started
            // elsewhere also reach this screen.
            eamStateProvider.state.collect { state -> render(state) }
        }
    }

    public fun loadPin() {
        viewModelScope.launch { eamStateProvider.load() }
    }

    public fun refresh() {
        viewModelScope.launch { eamStateProvider.refresh() }
    }

    public fun setPinActive(active: Boolean) {
        // Does nothing when the PIN is absent from the current state.
        val pin = eamStateProvider.findPin(pinCode) ?: return
        // A cancelled earlier mutation has its result dropped, and cancellation failures are
        // filtered below so no error event is raised for it.
        mutationJob?.cancel()
        mutationJob = viewModelScope.launch {
            _uiState.value = UiState.Loading(eamViewDataFactory.createLoading())
            eamPinSubmissionService.setPinStatus(pin, active)
                .onSuccess { refreshAndRender() }
                .onFailure { throwable ->
                    if (!throwable.isCancellationException()) {
                        _events.value = EamPinDetailsEvent.ActivationFailed(
                            throwable.asUrException(),
                            active,
                        )
                        // Re-rendering the last known state replaces the Loading placeholder set
                        // at the start of this job.
                        render(eamStateProvider.state.value)
                    }
                }
        }
    }

    public fun prepareEquipmentSelection() {
        analytics.eam.equipmentViewPin()
        val pin = eamStateProvider.findPin(pinCode)
        // Seeds the draft with the PIN's current equipment, or an empty list if the PIN is not
        // found, so selection starts from what is already assigned.
        eamFlowStore.setDraft(EamAssignmentDraft(
            selectedEquipmentIds = pin?.equipmentIds.orEmpty(),
        ))
    }

    public fun assignDraftedEquipment() {
        val draft = eamFlowStore.draft ?: return
        // An empty draft only clears the store; no submission is made and the UI state is
        // untouched.
        if (draft.isEmpty) {
            eamFlowStore.clear()
            return
        }

        mutationJob?.cancel()
        mutationJob = viewModelScope.launch {
            _uiState.value = UiState.Loading(eamViewDataFactory.createLoading())
            eamPinSubmissionService.assignDraftToPin(pinCode, draft)
                .onSuccess { outcome ->
                    eamFlowStore.clear()
                    // A null outcome means success with nothing to report, so only the refresh
                    // follows.
                    if (outcome != null) {
                        _events.value = EamPinDetailsEvent.AssignmentOutcome(outcome)
                    }
                    refreshAndRender()
                }
                .onFailure { throwable ->
                    if (!throwable.isCancellationException()) {
                        _events.value = EamPinDetailsEvent.AssignmentFailed(throwable.asUrException())
                        render(eamStateProvider.state.value)
                    }
                }
        }
    }

    public fun consumeEvent() {
        _events.value = null
    }

    /**
     * Reads state.value after refresh returns, so this render uses the refreshed state even if the
     * init collector renders it too.
     */
    private suspend fun refreshAndRender() {
        eamStateProvider.refresh()
        render(eamStateProvider.state.value)
    }

    private fun render(state: EamState) {
        when (state) {
            EamState.Initial -> _uiState.value = UiState.Initial

            is EamState.Loading -> _uiState.value = UiState.Loading(eamViewDataFactory.createLoading())

            is EamState.Error -> {
                // The error view offers one primary button whose action calls refresh, which feeds
                // back through the collector into render.
                _uiState.value = UiState.Error(
                    exception = state.exception,
                    data = eamViewDataFactory.createErrorState(
                        title = textProvider.getText("eam_pin_details_title"),
                        buttons = listOf(
                            EamStateButton(
                                text = textProvider.getText("refresh"),
                                primary = true,
                                action = { refresh() },
                            ),
                        ),
                    ),
                )
            }

            is EamState.Loaded -> renderPin(eamStateProvider.findPin(pinCode))
        }
    }

    private fun renderPin(pin: Pin?) {
        // A Loaded state that lacks this PIN means the PIN was removed. The screen gets a
        // PinDeleted event plus a NO_DATA error with no view data.
        if (pin == null) {
            _events.value = EamPinDetailsEvent.PinDeleted
            _uiState.value = UiState.Error(
                exception = UrException(
                    errorType = ErrorType.NO_DATA,
                    innerException = IllegalStateException("Pin $pinCode no longer exists"),
                ),
            )
            return
        }

        if (!hasSentViewAnalytics) {
            hasSentViewAnalytics = true
            analytics.eam.viewPinDetails(pin.operatorGroupName)
        }

        // For example, an ACTIVE PIN with three equipment ids gives isPinActive true and
        // assignedEquipmentCount 3, and null equipmentIds gives a count of 0.
        _uiState.value = UiState.Content(
            data = eamViewDataFactory.createPinDetails(
                pin = pin,
                formattedCellPhone = phoneFormatter.formatPhone(pin.cellPhone, null),
            ),
            params = EamPinDetailsViewParams(
                pinCode = pin.pinCode,
                isPinActive = pin.status == PinStatus.ACTIVE,
                assignedEquipmentCount = pin.equipmentIds.orEmpty().size,
            ),
        )
    }

    override fun onCleared() {
        super.onCleared()
        mutationJob?.cancel()
    }
}
