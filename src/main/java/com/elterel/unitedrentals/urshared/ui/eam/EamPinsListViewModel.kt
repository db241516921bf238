/*
 * Turns the shared EAM state from EamStateProvider into a UiState for one list of pins, either
 * active or disabled, optionally narrowed to a single equipment. The init block collects the
 * provider's state for the lifetime of viewModelScope and renders each emission, and a search
 * query change re-renders the current value without reloading. setEamAccess shows loading, submits
 * the change, then refreshes and re-renders, or publishes a one-shot event that the screen must
 * clear with consumeEvent. Top-level helpers search pin text fields and convert flags and errors.
 */
package com.elterel.unitedrentals.urshared.ui.eam

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.app.utils.deeplink.feature.EamDeepLink
import com.elterel.unitedrentals.urshared.eam.entity.EamData
import com.elterel.unitedrentals.urshared.eam.entity.Pin
import com.elterel.unitedrentals.urshared.eam.entity.PinStatus
import com.elterel.unitedrentals.urshared.eam.entity.PinnedEquipment
import com.elterel.unitedrentals.urshared.ui.da.UiState
import com.elterel.unitedrentals.urshared.ui.dashboard.isCancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import com.elterel.unitedrentals.urshared.app.error.toUrException

@Suppress("LongParameterList")
class EamPinsListViewModel(
    private val listType: EamPinsListType,
    private val equipmentId: String?,
    private val eamStateProvider: EamStateProvider,
    private val eamViewDataFactory: EamViewDataFactory,
    private val eamPinSubmissionService: EamPinSubmissionService,
    private val textProvider: SharedTextProvider,
    private val analytics: Analytics,
) : ViewModel() {

    /**
     * Written both by render and by setEamAccess, so whichever writes last decides what the screen
     * shows.
     */
    private val _uiState = MutableStateFlow<UiState>(UiState.Initial)
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    /**
     * Holds at most one pending event; a new failure replaces an unconsumed one, and null means
     * nothing is pending.
     */
    private val _events = MutableStateFlow<EamPinsListEvent?>(null)
    val events: StateFlow<EamPinsListEvent?> = _events.asStateFlow()

    private val isEquipmentPath = equipmentId != null
    /**
     * Kept here so that renders triggered by the state collector apply the same filter as the last
     * typed query.
     */
    private var searchQuery = ""
    /**
     * Loaded can be emitted many times, for example after each refresh, and this flag limits entry
     * analytics to the first one for this view model.
     */
    private var hasSentEntryAnalytics = false
    /**
     * Only the latest access change is kept running; a cancelled earlier job fails with a
     * cancellation exception, which the onFailure branch ignores.
     */
    private var mutationJob: Job? = null

    init {
        viewModelScope.launch {
            eamStateProvider.state.collect { render(it) }
        }
    }

    /**
     * Returns nothing; the result reaches the screen through the state collector started in init.
     */
    fun loadPins() {
        viewModelScope.launch { eamStateProvider.load() }
    }

    fun refresh() {
        viewModelScope.launch { eamStateProvider.refresh() }
    }

    fun onSearchQueryChanged(query: String) {
        // An identical query returns early, so repeated callbacks send no duplicate search
        // analytics and cause no extra render.
        if (searchQuery == query) {
            return
        }
        searchQuery = query
        // A blank query sends no search analytics but still re-renders, which removes the filter.
        if (query.isNotBlank()) {
            analytics.eam.pinSearch(listType.name.lowercase())
        }
        render(eamStateProvider.state.value)
    }

    fun setEamAccess(enabled: Boolean) {
        // Both guards return silently: without an equipment id, or when the provider does not know
        // the equipment, nothing is submitted.
        val equipmentId = equipmentId ?: return
        val equipment = eamStateProvider.findEquipment(equipmentId) ?: return

        mutationJob?.cancel()
        mutationJob = viewModelScope.launch {
            // Loading is set directly over the current content; a provider emission during the
            // submission goes through render and can replace it.
            _uiState.value = UiState.Loading(eamViewDataFactory.createLoading())
            eamPinSubmissionService.setEamAccess(equipment, enabled)
                .onSuccess { refreshAndRender() }
                .onFailure { exception ->
                    if (!exception.isCancellationException()) {
                        _events.value = EamPinsListEvent.EamAccessChangeFailed(exception.asUrException())
                        // Re-rendering the cached state replaces the loading screen, so the
                        // failure surfaces only through the event.
                        render(eamStateProvider.state.value)
                    }
                }
        }
    }

    fun consumeEvent() {
        _events.value = null
    }

    /**
     * The explicit render after refresh matters because a StateFlow does not re-emit a value equal
     * to the current one, so without it the loading screen set by setEamAccess could stay.
     */
    private suspend fun refreshAndRender() {
        eamStateProvider.refresh()
        render(eamStateProvider.state.value)
    }

    @VisibleForTesting
    internal fun render(state: EamState) {
        when (state) {
            is EamState.Initial -> _uiState.value = UiState.Initial
            is EamState.Loading -> _uiState.value = UiState.Loading(eamViewDataFactory.createLoading())
            is EamState.Error -> {
                // Provider errors keep their own exception and offer only a primary refresh
                // button.
                _uiState.value = UiState.Error(
                    exception = state.exception,
                    data = eamViewDataFactory.createErrorState(
                        title = textProvider.getText("eam_pins_list_empty_state_active_title"),
                        buttons = listOf(refreshButton(isPrimary = true)),
                    ),
                )
            }
            is EamState.Loaded -> renderLoaded(state.data)
        }
    }

    private fun renderLoaded(data: EamData) {
        sendEntryAnalyticsOnce(data)

        // Null when there is no equipment id or when no pinned equipment carries that id.
        val equipment = equipmentId?.let { id ->
            data.pinnedEquipment.find { it.equipmentId == id }
        }

        val equipmentFilteredActivePins = data.pins
            .filter { it.status == PinStatus.ACTIVE }
            .filter { pin ->
                equipmentId == null || equipmentId in (pin.equipmentIds ?: emptyList())
            }
        // Inactive pins are not narrowed down to the equipment
        val inactivePins = data.pins
            .filter { it.status == PinStatus.DISABLED }

        // Search runs after the list type is chosen, so the query only narrows the pins of the
        // list being shown.
        val displayedPins = filterBySearch(
            pins = if (listType == EamPinsListType.ACTIVE) {
                equipmentFilteredActivePins
            } else {
                inactivePins
            },
            query = searchQuery,
        )
        val showInactiveLink = isInactiveListAvailable(
            activePins = equipmentFilteredActivePins,
            disabledPins = inactivePins,
        )

        // The last two positional arguments are the equipment's eamState as a Boolean (false when
        // equipment is null) and isEquipmentPath again.
        val listParams = EamPinsListViewParams(
            listType = listType,
            isEquipmentPath = isEquipmentPath,
            searchQuery = searchQuery,
            isInactiveListAvailable = showInactiveLink,
            equipment?.eamState.toBooleanState(),
            isEquipmentPath,
        )

        // Branch order matters: off the equipment path an account with no pins at all gets the
        // no-pins error even on the disabled list with a query; an empty disabled list with a
        // blank query gets its own error; any other empty result is content with an empty state.
        _uiState.value = when {
            data.pins.isEmpty() && !isEquipmentPath -> noPinsErrorState()
            displayedPins.isEmpty() && !isEquipmentPath &&
                listType == EamPinsListType.DISABLED && searchQuery.isBlank() -> noInactivePinsErrorState()
            displayedPins.isEmpty() -> UiState.Content(
                data = emptyStateViewData(),
                params = listParams,
            )
            else -> UiState.Content(
                data = eamViewDataFactory.createPinsList(
                    pins = displayedPins,
                    listType = listType,
                    equipment = equipment,
                ),
                params = listParams,
            )
        }
    }

    /**
     * True only for the ACTIVE list, except on the equipment path when both lists are empty; e.g.
     * equipment path, ACTIVE, 0 active and 2 disabled pins gives true.
     */
    private fun isInactiveListAvailable(
        activePins: List<Pin>,
        disabledPins: List<Pin>,
    ): Boolean {
        return if (isEquipmentPath && activePins.isEmpty() && disabledPins.isEmpty()) {
            false
        } else {
            listType == EamPinsListType.ACTIVE
        }
    }

    private fun noPinsErrorState() = UiState.Error(
        exception = UrException(
            ErrorType.NO_DATA,
            IllegalStateException("No EAM pin records found"),
        ),
        data = eamViewDataFactory.createErrorState(
            title = textProvider.getText("eam_pins_list_empty_state_active_title"),
            buttons = listOf(createNewPinButton(), refreshButton(isPrimary = false)),
        ),
    )

    private fun noInactivePinsErrorState() = UiState.Error(
        exception = UrException(
            ErrorType.NO_DATA,
            IllegalStateException("No inactive EAM pins for account"),
        ),
        data = eamViewDataFactory.createErrorState(
            title = textProvider.getText("eam_pins_list_empty_state_search_criteria_message"),
            buttons = listOf(refreshButton(isPrimary = true)),
        ),
    )

    /**
     * Reached only for an empty result; a DISABLED list gets here only on the equipment path or
     * with a non-blank query, and shows the search-criteria message in both cases.
     */
    private fun emptyStateViewData(): SharedViewData = when {
        listType == EamPinsListType.DISABLED -> {
            eamViewDataFactory.createEmptyState(
                title = null,
                message = textProvider.getText("eam_pins_list_empty_state_search_criteria_message"),
            )
        }
        isEquipmentPath -> {
            eamViewDataFactory.createEmptyState(
                title = textProvider.getText("eam_pins_list_empty_state_active_equipment_path_title"),
                message = null,
            )
        }
        searchQuery.isBlank() -> {
            eamViewDataFactory.createEmptyState(
                title = textProvider.getText("eam_pins_list_empty_state_active_title"),
                message = null,
            )
        }
        else -> {
            eamViewDataFactory.createEmptyState(
                title = null,
                message = textProvider.getText("eam_pins_list_empty_state_search_criteria_message"),
            )
        }
    }

    private fun createNewPinButton() = EamStateButton(
        text = textProvider.getText("eam_create_edit_pin_view_create_title"),
        primary = true,
        url = EamDeepLink.createPin(),
    )

    /**
     * The button calls refresh on this view model; the new state reaches the screen through the
     * collector.
     */
    private fun refreshButton(isPrimary: Boolean) = EamStateButton(
        text = textProvider.getText("refresh"),
        primary = isPrimary,
        action = {
            refresh()
        },
    )

    /**
     * The flag is set before sending, so a throwing analytics call is not retried on the next
     * Loaded state.
     */
    private fun sendEntryAnalyticsOnce(data: EamData) {
        if (hasSentEntryAnalytics) return
        hasSentEntryAnalytics = true

        if (isEquipmentPath) {
            val equipment = equipmentId?.let { id -> data.pinnedEquipment.firstOrNull { it.equipmentId == id } }
            // Label is "description (id)", with empty strings for a missing description or id.
            analytics.eam.manageEam("${equipment?.equipmentDescription ?: ""} (${equipmentId ?: ""})")
        } else if (listType == EamPinsListType.ACTIVE) {
            analytics.eam.accessPins()
        }

        // Independent of the branch above, so an equipment-path DISABLED list sends both manageEam
        // and viewInactivePins.
        if (listType == EamPinsListType.DISABLED) {
            analytics.eam.viewInactivePins()
        }
    }

    override fun onCleared() {
        super.onCleared()
        mutationJob?.cancel()
    }
}

/**
 * Fields are joined with no separator before a case-insensitive contains, so a query can match
 * across two fields: pinCode "12" followed by note "34" gives "1234", which matches "23".
 */
internal fun filterBySearch(pins: List<Pin>, query: String): List<Pin> {
    if (query.isBlank()) return pins

    val lowercasedQuery = query.lowercase()
    return pins.filter { pin ->
        listOf(pin.pinCode, pin.note, pin.operatorGroupName, pin.email, pin.cellPhone)
            .joinToString(separator = "")
            .lowercase()
            .contains(lowercasedQuery)
    }
}

/**
 * Only the exact string "Y" is true; "y", "N" and null are all false.
 */
internal fun String?.toBooleanState(): Boolean = this == "Y"

/**
 * Exceptions go through toUrException, and anything else, or a null result from that conversion,
 * is wrapped as UNKNOWN with the original throwable as cause.
 */
internal fun Throwable.asUrException(): UrException = (this as? Exception)?.toUrException() ?: UrException(ErrorType.UNKNOWN, this)
