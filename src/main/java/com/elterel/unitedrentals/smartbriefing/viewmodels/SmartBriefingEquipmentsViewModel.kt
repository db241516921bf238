/*
 * Keeps the equipment screen state, built from a SmartBriefingGroups snapshot plus the user's
 * grouping mode, subcategory filter and selection. setGroups stores the snapshot and
 * onSubcategoryFilterChanged toggles the filter, and both then call rebuildState. rebuildState
 * picks the groups for the current grouping mode and narrows them to past-due, due-soon and
 * branch-pickup items, keeping pickups in progress alongside. It then applies the filter and
 * recounts items per subcategory. Selection changes only edit the selected ids and trigger no
 * rebuild, and all state reaches the UI through one StateFlow.
 */
package com.elterel.unitedrentals.smartbriefing.viewmodels

import androidx.lifecycle.ViewModel
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingEquipment
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingEquipmentGroup
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingEquipmentSubcategory
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingEquipmentsUiState
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingGroupingMode
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingGroups
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class SmartBriefingEquipmentsViewModel : ViewModel() {

    /**
     * Holds the snapshot from the latest setGroups call and starts as an empty
     * SmartBriefingGroups; rebuildState reads it every time it runs.
     */
    private var sourceGroups: SmartBriefingGroups = SmartBriefingGroups()

    private val _uiState: MutableStateFlow<SmartBriefingEquipmentsUiState> =
        MutableStateFlow(SmartBriefingEquipmentsUiState())

    val uiState: StateFlow<SmartBriefingEquipmentsUiState> = _uiState.asStateFlow()

    fun setGroups(groups: SmartBriefingGroups) {
        sourceGroups = groups
        rebuildState()
    }

    /**
     * Choosing the filter that is already selected clears it to null, which shows everything. Any
     * filter change also empties the selection, so selected ids cannot point at items the new
     * filter hides.
     */
    fun onSubcategoryFilterChanged(filter: SmartBriefingEquipmentSubcategory) {
        _uiState.update { currentState: SmartBriefingEquipmentsUiState ->
            currentState.copy(
                selectedSubcategoryFilter = if (filter != currentState.selectedSubcategoryFilter) {
                    filter
                } else {
                    null
                },
                selectedEquipmentIds = emptyList()
            )
        }
        // Runs after the update so that rebuildState reads the new filter from the state.
        rebuildState()
    }

    /**
     * Toggles the item's id: an id already selected is removed, otherwise it is appended, so this
     * path never adds a duplicate id.
     */
    fun onEquipmentSelectionChange(equipment: SmartBriefingEquipment) {
        val equipmentId: String = equipment.item.id

        _uiState.update { currentState: SmartBriefingEquipmentsUiState ->
            currentState.copy(
                selectedEquipmentIds = if (equipmentId in currentState.selectedEquipmentIds) {
                    currentState.selectedEquipmentIds - equipmentId
                } else {
                    currentState.selectedEquipmentIds + equipmentId
                }
            )
        }
    }

    private fun rebuildState() {
        // Reads groupingMode and the filter from the same state value that it writes back, inside
        // one update.
        _uiState.update { currentState: SmartBriefingEquipmentsUiState ->
            val baseGroups: List<SmartBriefingEquipmentGroup> = sourceGroups.groupsFor(
                groupingMode = currentState.groupingMode
            )

            // Counts come from these groups, so items in any other subcategory except
            // PICKUP_IN_PROGRESS are never counted.
            val statsGroups: List<SmartBriefingEquipmentGroup> = baseGroups.filterBySubcategoryKeepingRelatedItems(
                SmartBriefingEquipmentSubcategory.PAST_DUE,
                SmartBriefingEquipmentSubcategory.DUE_SOON,
                SmartBriefingEquipmentSubcategory.BRANCH_PICKUP_RESERVATION
            )

            val filteredGroups: List<SmartBriefingEquipmentGroup> = when {
                // The branch-pickup filter matches exactly, so pickups in progress are left out of
                // this view.
                currentState.selectedSubcategoryFilter == SmartBriefingEquipmentSubcategory.BRANCH_PICKUP_RESERVATION -> {
                    baseGroups.filterByExactSubcategory(
                        SmartBriefingEquipmentSubcategory.BRANCH_PICKUP_RESERVATION
                    )
                }

                else -> {
                    // A null filter returns statsGroups unchanged.
                    statsGroups.filterBySubcategory(
                        filter = currentState.selectedSubcategoryFilter
                    )
                }
            }

            val allItems: List<SmartBriefingEquipment> = statsGroups.flatMap { group ->
                group.items
            }

            // Counts ignore the selected filter. For example, items PAST_DUE, PAST_DUE and
            // PICKUP_IN_PROGRESS give {PAST_DUE=2, PICKUP_IN_PROGRESS=1}, and a subcategory with
            // no items gets no key.
            currentState.copy(
                groups = filteredGroups,
                subcategoryCounts = allItems.groupingBy { equipment ->
                    equipment.subcategory
                }.eachCount()
            )
        }
    }

    /**
     * Returns the prebuilt group list on the snapshot that matches the grouping mode.
     */
    private fun SmartBriefingGroups.groupsFor(
        groupingMode: SmartBriefingGroupingMode
    ): List<SmartBriefingEquipmentGroup> {
        return when (groupingMode) {
            SmartBriefingGroupingMode.CONTRACT -> {
                contractGroups
            }

            SmartBriefingGroupingMode.JOBSITE -> {
                jobsiteGroups
            }

            SmartBriefingGroupingMode.NAME -> {
                nameGroups
            }

            SmartBriefingGroupingMode.PURCHASE_ORDER -> {
                purchaseOrderGroups
            }

            SmartBriefingGroupingMode.CAT_CLASS -> {
                catClassGroups
            }
        }
    }

    private fun List<SmartBriefingEquipmentGroup>.filterBySubcategory(
        filter: SmartBriefingEquipmentSubcategory?
    ): List<SmartBriefingEquipmentGroup> {
        if (filter == null) {
            return this
        }

        // Drops any group left with no matching items instead of showing it empty.
        return mapNotNull { group: SmartBriefingEquipmentGroup ->
            val filteredItems: List<SmartBriefingEquipment> = group.items.filter { equipment: SmartBriefingEquipment ->
                if (filter == SmartBriefingEquipmentSubcategory.BRANCH_PICKUP_RESERVATION) {
                    equipment.subcategory == filter
                } else {
                    equipment.subcategory == filter ||
                            equipment.subcategory == SmartBriefingEquipmentSubcategory.PICKUP_IN_PROGRESS
                }
            }

            if (filteredItems.isEmpty()) {
                null
            } else {
                group.copy(items = filteredItems)
            }
        }
    }

    /**
     * Works like filterBySubcategory but never keeps PICKUP_IN_PROGRESS items next to the match.
     */
    private fun List<SmartBriefingEquipmentGroup>.filterByExactSubcategory(
        filter: SmartBriefingEquipmentSubcategory
    ): List<SmartBriefingEquipmentGroup> {
        return mapNotNull { group: SmartBriefingEquipmentGroup ->
            val filteredItems: List<SmartBriefingEquipment> = group.items.filter { equipment: SmartBriefingEquipment ->
                equipment.subcategory == filter
            }

            if (filteredItems.isEmpty()) {
                null
            } else {
                group.copy(items = filteredItems)
            }
        }
    }

    /**
     * Works in two passes. The first keeps only groups with at least one target item; the second
     * trims each group to its target items plus PICKUP_IN_PROGRESS ones. A group holding only
     * PICKUP_IN_PROGRESS items is dropped, because the first pass found no target item in it.
     */
    private fun List<SmartBriefingEquipmentGroup>.filterBySubcategoryKeepingRelatedItems(
        vararg filters: SmartBriefingEquipmentSubcategory
    ): List<SmartBriefingEquipmentGroup> {
        // A set gives direct membership checks, and any repeated filters collapse into one.
        val targetFilters: Set<SmartBriefingEquipmentSubcategory> = filters.toSet()

        return filter { group: SmartBriefingEquipmentGroup ->
            group.items.any { equipment: SmartBriefingEquipment ->
                targetFilters.contains(equipment.subcategory)
            }
        }.map { group: SmartBriefingEquipmentGroup ->
            group.copy(
                items = group.items.filter { equipment: SmartBriefingEquipment ->
                    targetFilters.contains(equipment.subcategory) ||
                            equipment.subcategory == SmartBriefingEquipmentSubcategory.PICKUP_IN_PROGRESS
                }
            )
        }
    }
}
