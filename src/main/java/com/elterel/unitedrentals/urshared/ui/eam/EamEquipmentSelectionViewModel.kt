/*
 * Lets the user pick equipment items from the loaded EAM data and saves the choice as an
 * assignment draft. The state flow collected from eamStateProvider is combined with a local search
 * query and selection set to build uiState. User actions change that local state and re-render
 * from the provider's current state value. save and confirmSave compare the selection with its
 * starting set, store an EamAssignmentDraft in eamFlowStore and report the result through a
 * single-slot event flow that consumeEvent clears.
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
import com.elterel.unitedrentals.urshared.eam.entity.PinStatus
import com.elterel.unitedrentals.urshared.eam.entity.PinnedEquipment
import com.elterel.unitedrentals.urshared.ui.da.UiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * A null pinCode means the selection starts empty unless a draft exists, and every selected item
 * is saved as an assignment rather than as a diff.
 */
class EamEquipmentSelectionViewModel(
    private val pinCode: String?,
    private val eamStateProvider: EamStateProvider,
    private val eamFlowStore: EamFlowStore,
    private val eamViewDataFactory: EamViewDataFactory,
    private val textProvider: SharedTextProvider,
    private val analytics: Analytics,
) : ViewModel() {

    private val _uiState = MutableStateFlow<UiState>(UiState.Initial)
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    /**
     * Holds only the latest event, so a new event replaces one that has not yet been consumed.
     */
    private val _events = MutableStateFlow<EamEquipmentSelectionEvent?>(null)
    val events: StateFlow<EamEquipmentSelectionEvent?> = _events.asStateFlow()

    private var searchQuery: String = ""
    /**
     * Fixed at construction; it is the baseline for isSaveEnabled and for the assign/unassign diff
     * in confirmSave.
     */
    private val initialSelectedIds: Set<String> = resolveInitialSelectedIds()
    private var selectedIds: MutableSet<String> = initialSelectedIds.toMutableSet()
    /**
     * Stays null until the first loaded render with equipment, then keeps the list order stable
     * while selections change.
     */
    private var initialEquipmentOrder: List<String>? = null

    init {
        viewModelScope.launch {
            // Runs render on every provider emission; the user actions below also call render
            // directly with the current state value.
            eamStateProvider.state.collect(::render)
        }
    }

    fun loadEquipment() {
        viewModelScope.launch {
            eamStateProvider.load()
        }
    }

    fun refresh() {
        viewModelScope.launch {
            eamStateProvider.refresh()
        }
    }

    fun onSearchQueryChanged(query: String) {
        // Identical queries return early, so they neither log analytics again nor re-render.
        if (searchQuery == query) return
        searchQuery = query
        if (query.isNotBlank()) {
            analytics.eam.equipmentSearch(context = "equipment_selection")
        }
        render(eamStateProvider.state.value)
    }

    fun toggleEquipment(equipmentId: String) {
        // remove returns false when the id was absent, so one call decides whether to deselect or
        // select.
        if (!selectedIds.remove(equipmentId)) {
            selectedIds.add(equipmentId)
        }
        render(eamStateProvider.state.value)
    }

    fun toggleSelectAll() {
        val equipmentIds = currentEquipment().map { it.equipmentId }
        // Compares against all current equipment, not the search-filtered list; with no equipment,
        // addAll of an empty list changes nothing.
        if (selectedIds.containsAll(equipmentIds) && equipmentIds.isNotEmpty()) {
            selectedIds.clear()
        } else {
            selectedIds.addAll(equipmentIds)
        }
        render(eamStateProvider.state.value)
    }

    /**
     * Handles a `toggle_equipment` deep link by toggling the equipment given
     * in its `id` query parameter.
     *
     * @return `true` iff [url] is a `toggle_equipment` link and was consumed;
     *   otherwise `false` so the caller can fall back to default handling.
     */
    fun handleDeepLink(url: String): Boolean {
        if (EamDeepLink.path(url) != "toggle_equipment") return false
        // A link without an id is still reported as consumed.
        EamDeepLink.queryParameter(url, "id")?.let(::toggleEquipment)
        return true
    }

    fun save() {
        // The draft is not stored on this path; confirmSave stores it with the chosen turnOnEam
        // flag.
        val equipmentWithOff = selectedEquipmentWithEamOff()
        if (equipmentWithOff.isNotEmpty()) {
            _events.value = EamEquipmentSelectionEvent.NeedsEamStateDecision
            return
        }
        confirmSave(turnOnEam = false)
    }

    fun confirmSave(turnOnEam: Boolean) {
        if (turnOnEam) {
            analytics.eam.assignAndTurnOn()
        } else {
            analytics.eam.assign()
        }
        val equipmentById = currentEquipment().associateBy { it.equipmentId }
        // Selected ids missing from the current data are dropped from the draft.
        val selected: List<PinnedEquipment> = selectedIds.mapNotNull(equipmentById::get)
        val assignments: List<EamAssignmentItem>
        // With a pin, only changes are saved: initial {A, B} and selected {B, C} give assign C and
        // unassign A.
        if (pinCode != null) {
            val assign = selected
                .filterNot { equipment -> equipment.equipmentId in initialSelectedIds }
                .map { EamAssignmentItem(equipment = it, assign = true) }
            val unassign = initialSelectedIds
                .filterNot { it in selectedIds }
                .mapNotNull(equipmentById::get)
                .map { EamAssignmentItem(equipment = it, assign = false) }
            assignments = assign + unassign
        } else {
            assignments = selected.map { EamAssignmentItem(equipment = it, assign = true) }
        }
        eamFlowStore.setDraft(
            EamAssignmentDraft(
                itemsToAssign = assignments,
                itemsToTurnOnEam = if (turnOnEam) selectedEquipmentWithEamOff() else emptyList(),
                selectedEquipmentIds = selectedIds.toList(),
            ),
        )
        _events.value = EamEquipmentSelectionEvent.DraftSaved
    }

    fun consumeEvent() {
        _events.value = null
    }

    private fun resolveInitialSelectedIds(): Set<String> {
        // A selection already stored in the flow store takes precedence over the pin's own
        // equipment list.
        val draftIds = eamFlowStore.selectedEquipmentIds
        if (draftIds.isNotEmpty()) {
            return draftIds.toSet()
        }
        val pinCode = pinCode ?: return emptySet()
        return eamStateProvider.findPin(pinCode)?.equipmentIds.orEmpty().toSet()
    }

    /**
     * Returns an empty list when the provider has no data.
     */
    private fun currentEquipment(): List<PinnedEquipment> = eamStateProvider.getCurrentData()?.pinnedEquipment.orEmpty()

    private fun selectedEquipmentWithEamOff(): List<PinnedEquipment> = currentEquipment()
        .filter { it.equipmentId in selectedIds && !it.eamState.toBooleanState() }

    private fun render(state: EamState) {
        when (state) {
            is EamState.Initial -> _uiState.value = UiState.Initial
            is EamState.Loading -> _uiState.value = UiState.Loading(eamViewDataFactory.createLoading())
            is EamState.Error -> _uiState.value = errorState(exception = state.exception)
            is EamState.Loaded -> renderLoaded(state.data)
        }
    }

    private fun renderLoaded(data: EamData) {
        val pinCode = pinCode
        // The event is raised when the pin is no longer among the ACTIVE pins, but the list is
        // still rendered below.
        if (pinCode != null && data.pins.none { it.pinCode == pinCode && it.status == PinStatus.ACTIVE }) {
            _events.value = EamEquipmentSelectionEvent.PinDeleted
        }

        val all = data.pinnedEquipment
        if (all.isEmpty()) {
            // An empty equipment list is shown as a NO_DATA error instead of an empty list.
            _uiState.value = errorState(UrException(ErrorType.NO_DATA, IllegalStateException("No EAM equipment records found")))
            return
        }

        val allIds = all.map { it.equipmentId }.toSet()
        // Drops selections of equipment that is no longer present; initialSelectedIds is not
        // pruned, so such a removal enables saving.
        selectedIds.retainAll(allIds)
        // The order is fixed on the first render: selected equipment first.
        val order = initialEquipmentOrder ?: all
            .sortedByDescending { it.equipmentId in selectedIds }
            .map { it.equipmentId }
            .also { initialEquipmentOrder = it }
        // Items missing from the stored order, such as newly loaded ones, sort to the end. The
        // search matches the id and description joined without a separator, so the query "ab"
        // matches id "A" with description "Bc".
        val filtered = all
            .sortedBy { equipment -> order.indexOf(equipment.equipmentId).takeIf { it >= 0 } ?: order.size }
            .filter { equipment ->
                searchQuery.isBlank() ||
                    (equipment.equipmentId + equipment.equipmentDescription).lowercase(Locale.ROOT)
                        .contains(searchQuery.lowercase(Locale.ROOT))
            }
        // isAllSelected uses every loaded id, not only the filtered ones.
        val params = EamEquipmentSelectionViewParams(
            searchQuery = searchQuery,
            selectedCount = selectedIds.size,
            isAllSelected = selectedIds.containsAll(allIds) && allIds.isNotEmpty(),
            isSaveEnabled = selectedIds != initialSelectedIds,
        )

        // An empty list here can only come from the search filter, because empty data returned
        // earlier.
        val uiState: UiState = if (filtered.isEmpty()) {
            UiState.Content(
                data = eamViewDataFactory.createEmptyState(
                    null,
                    message = textProvider.getText("eam_equipments_list_empty_state_search_criteria_message"),
                ),
                params = params,
            )
        } else {
            UiState.Content(
                data = eamViewDataFactory.createEquipmentSelection(
                    items = filtered.map { it to (it.equipmentId in selectedIds) },
                ),
                params = params,
            )
        }
        _uiState.value = uiState
    }

    /**
     * The refresh button calls refresh, whose result arrives through the collected state flow.
     */
    private fun errorState(exception: UrException) = UiState.Error(
        exception = exception,
        data = eamViewDataFactory.createErrorState(
            title = textProvider.getText("eam_equipments_list_empty_state_search_criteria_message"),
            buttons = listOf(
                EamStateButton(
                    text = textProvider.getText("refresh"),
                    primary = true,
                    action = ::refresh,
                ),
            ),
        ),
    )
}
