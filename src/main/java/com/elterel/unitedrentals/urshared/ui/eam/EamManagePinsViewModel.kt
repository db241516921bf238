/*
 * Subscribes to the shared EAM provider state and re-renders the screen on every emission and
 * after every user action. Pending edits live in two sets layered over a baseline of pins already
 * assigned to this equipment; isPinSelected resolves each pin from these three sets. Each Loaded
 * render recomputes the baseline, prunes the pending sets to active pins and reuses a cached sort
 * order so rows stay in place while toggled. save turns the pending sets into assign and unassign
 * pairs and submits them in one coroutine. It reports the outcome through a single nullable event
 * that the screen clears with consumeEvent.
 */
package com.elterel.unitedrentals.urshared.ui.eam

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.app.utils.deeplink.feature.EamDeepLink
import com.elterel.unitedrentals.urshared.eam.entity.EamData
import com.elterel.unitedrentals.urshared.eam.entity.Pin
import com.elterel.unitedrentals.urshared.eam.entity.PinStatus
import com.elterel.unitedrentals.urshared.ui.da.UiState
import com.elterel.unitedrentals.urshared.ui.dashboard.isCancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Manages which EAM pins are assigned to one equipment item: renders the provider state, tracks pending
 * selections and unselections, filters and sorts the pin list, and saves the membership changes.
 */
public class EamManagePinsViewModel(
    private val equipmentId: String,
    private val eamStateProvider: EamStateProvider,
    private val eamViewDataFactory: EamViewDataFactory,
    private val eamPinSubmissionService: EamPinSubmissionService,
    private val textProvider: SharedTextProvider,
    private val analytics: Analytics,
) : ViewModel() {
    /**
     * Written by render and also directly by save, which sets Loading before submitting.
     */
    private val _uiState = MutableStateFlow<UiState>(UiState.Initial)
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    /**
     * Holds only the latest event, and a new event replaces an unconsumed one. A StateFlow does
     * not emit a value equal to its current one, so consumeEvent must reset it to null between
     * repeats.
     */
    private val _events = MutableStateFlow<EamManagePinsEvent?>(null)
    val events: StateFlow<EamManagePinsEvent?> = _events.asStateFlow()

    /**
     * Codes of active pins whose equipmentIds contain equipmentId, replaced on every Loaded
     * render.
     */
    private var initialPins: Set<String> = emptySet()
    /**
     * Overrides on top of initialPins; togglePin moves a code out of one set before adding it to
     * the other.
     */
    private val selectedPins: MutableSet<String> = mutableSetOf()
    private val unselectedPins: MutableSet<String> = mutableSetOf()
    /**
     * Null means the next Loaded render computes a fresh order and caches it.
     */
    private var sortedPinCodes: List<String>? = null
    private var searchQuery: String = ""
    private var saveJob: Job? = null

    init {
        // Runs for the lifetime of viewModelScope, so every provider emission reaches render.
        viewModelScope.launch {
            eamStateProvider.state.collect { state -> render(state) }
        }
    }

    /** Loads pins through the shared provider. */
    public fun loadPins() {
        viewModelScope.launch { eamStateProvider.load() }
    }

    /**
     * Clears the remembered sort order and refreshes EAM state; pending selections are kept.
     */
    public fun refresh() {
        // Dropping the cached order lets the next render sort selected pins to the top again.
        sortedPinCodes = null
        viewModelScope.launch { eamStateProvider.refresh() }
    }

    /** Clears pending selections and rebuilds from latest provider state. */
    public fun resetSelection() {
        selectedPins.clear()
        unselectedPins.clear()
        sortedPinCodes = null
        // Renders the provider's current value at once rather than waiting for a new emission.
        render(eamStateProvider.state.value)
    }

    /** Updates client-side search filtering without changing the baseline selected state. */
    public fun onSearchQueryChanged(query: String) {
        // Skipping an equal query avoids a duplicate analytics event and re-render.
        if (query == searchQuery) return
        searchQuery = query
        if (query.isNotBlank()) {
            analytics.eam.pinSearch("manage_pins")
        }
        render(eamStateProvider.state.value)
    }

    /**
     * Toggles one displayed pin between selected and unselected.
     */
    public fun togglePin(pinCode: String) {
        // Example: pin A is in initialPins; toggling it off puts A in unselectedPins, and toggling
        // again moves it to selectedPins, which save then ignores because A is already assigned.
        if (isPinSelected(pinCode)) {
            selectedPins.remove(pinCode)
            unselectedPins.add(pinCode)
        } else {
            unselectedPins.remove(pinCode)
            selectedPins.add(pinCode)
        }
        render(eamStateProvider.state.value)
    }

    /**
     * Handles shared deep links for pin toggles; the pin code is read from the "id" parameter.
     */
    public fun handleDeepLink(url: String): Boolean {
        // Any toggle_pin link returns true, even without an id, so it counts as handled without
        // toggling anything.
        if (EamDeepLink.path(url) != "toggle_pin") return false
        EamDeepLink.queryParameter(url, "id")?.let(::togglePin)
        return true
    }

    /**
     * Saves pin membership diffs through the shared submission service.
     *
     * Cancels any prior save. If every write fails, an AllFailed event is emitted and the current selection is kept;
     * if only some fail, the selection is reset and the state refreshed before a PartialFailure event.
     */
    public fun save() {
        // Without matching equipment the save does nothing.
        val equipment = eamStateProvider.findEquipment(equipmentId) ?: return
        // Example: initialPins {A,B}, selectedPins {B,C}, unselectedPins {A} gives [C to true, A
        // to false]; B is skipped as already assigned.
        val pending = selectedPins
            .filterNot { it in initialPins }
            .map { pinCode -> pinCode to true } +
            initialPins
                .filter { it in unselectedPins }
                .map { pinCode -> pinCode to false }
        if (pending.isEmpty()) return

        // Only the latest save keeps running.
        saveJob?.cancel()
        saveJob = viewModelScope.launch {
            _uiState.value = UiState.Loading(eamViewDataFactory.createLoading())
            val results = eamPinSubmissionService.assignPinsToEquipment(equipment, pending)
            // A result with a non-null error counts as a failed write.
            val failures = results.mapNotNull { it.error }
            if (failures.isNotEmpty()) {
                // Since failures is non-empty here, results is non-empty too, and equal sizes mean
                // every write failed.
                if (failures.size == results.size) {
                    val exception = results.firstNotNullOf { it.error }
                    // A cancelled save ends without an event or re-render.
                    if (isCancellationException(exception)) return@launch
                    _events.value = EamManagePinsEvent.AllFailed(exception.asUrException())
                    // Pending selections are untouched, so the restored content still shows the
                    // user's choices.
                    render(eamStateProvider.state.value)
                    return@launch
                }
                // Some writes succeeded, so the pending sets are dropped and the refreshed
                // baseline shows what was saved.
                resetSelection()
                refreshAndRender()
                _events.value = EamManagePinsEvent.PartialFailure
                return@launch
            }
            refreshAndRender()
            _events.value = EamManagePinsEvent.Saved
        }
    }

    public fun consumeEvent() {
        _events.value = null
    }

    /**
     * render runs only after the suspending refresh returns, reading the provider's value at that
     * point.
     */
    private suspend fun refreshAndRender() {
        eamStateProvider.refresh()
        render(eamStateProvider.state.value)
    }

    /**
     * Unselected takes precedence over selected, which takes precedence over the baseline.
     */
    private fun isPinSelected(pinCode: String): Boolean = when {
        pinCode in unselectedPins -> false
        pinCode in selectedPins -> true
        else -> pinCode in initialPins
    }

    internal fun render(state: EamState) {
        when (state) {
            is EamState.Initial -> _uiState.value = UiState.Initial
            is EamState.Loading -> _uiState.value = UiState.Loading(eamViewDataFactory.createLoading())
            is EamState.Error -> _uiState.value = errorState(state.exception, showCreatePin = false)
            is EamState.Loaded -> renderLoaded(state.data)
        }
    }

    private fun renderLoaded(data: EamData) {
        val activePins = data.pins.filter { it.status == PinStatus.ACTIVE }
        // No active pins means nothing to assign, so the error state also offers creating a pin.
        if (activePins.isEmpty()) {
            _uiState.value = errorState(
                UrException(ErrorType.NO_DATA, IllegalStateException("No active EAM pins for account")),
                showCreatePin = true,
            )
            return
        }

        initialPins = activePins
            .filter { equipmentId in it.equipmentIds.orEmpty() }
            .map { it.pinCode }
            .toSet()
        val activePinCodes = activePins.map { it.pinCode }.toSet()
        // Pending codes for pins that are no longer active are dropped.
        selectedPins.retainAll(activePinCodes)
        unselectedPins.retainAll(activePinCodes)

        // Example: active pins A, B, C with only B selected give order [B, A, C]; toggling A later
        // keeps that order because it is cached.
        val order = sortedPinCodes ?: activePins
            .sortedWith(compareByDescending<Pin> { isPinSelected(it.pinCode) }.thenBy { it.pinCode })
            .map { it.pinCode }.also { sortedPinCodes = it }
        // Pins missing from the cached order get index order.size and sort after every known pin.
        // sortedBy is stable, so they keep the provider's order among themselves.
        val displayed = filterBySearch(activePins.sortedBy { order.indexOf(it.pinCode).takeIf { i -> i != -1 } ?: order.size }, searchQuery)
        val viewParams = EamManagePinsViewParams(
            searchQuery = searchQuery,
            isSelectionSame = initialPins == currentSelection(),
        )
        // Active pins exist at this point, so an empty list means the search matched nothing.
        _uiState.value = if (displayed.isEmpty()) {
            UiState.Content(
                data = eamViewDataFactory.createEmptyState(
                    title = null,
                    message = textProvider.getText("eam_pins_list_empty_state_search_criteria_message"),
                ),
                params = viewParams,
            )
        } else {
            UiState.Content(
                data = eamViewDataFactory.createManagePins(
                    equipment = eamStateProvider.findEquipment(equipmentId),
                    items = displayed.map { pin -> pin to isPinSelected(pin.pinCode) },
                ),
                params = viewParams,
            )
        }
    }

    /**
     * Example: initial {A,B}, unselected {A}, selected {C} gives {B,C}.
     */
    private fun currentSelection(): Set<String> =
        (initialPins - unselectedPins) + selectedPins

    private fun errorState(exception: UrException, showCreatePin: Boolean): UiState.Error {
        // With showCreatePin, create is primary and refresh secondary; otherwise refresh is the
        // only, primary button.
        val buttons = buildList {
            if (showCreatePin) {
                add(
                    EamStateButton(
                        text = textProvider.getText("eam_create_edit_pin_view_create_title"),
                        primary = true,
                        url = EamDeepLink.createPin(),
                    ),
                )
            }
            add(
                EamStateButton(
                    text = textProvider.getText("refresh"),
                    primary = !showCreatePin,
                    action = ::refresh,
                ),
            )
        }
        return UiState.Error(
            exception = exception,
            data = eamViewDataFactory.createErrorState(
                title = textProvider.getText("eam_manage_pins_view_title"),
                buttons = buttons,
            ),
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Stops an in-flight save when the view model is cleared.
        saveJob?.cancel()
    }
}
