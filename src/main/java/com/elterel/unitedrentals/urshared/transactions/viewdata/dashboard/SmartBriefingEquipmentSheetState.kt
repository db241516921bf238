/*
 * Immutable sheet selection state where every with-method returns a copy; changing filters or the
 * search query also clears the equipment selection.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

data class SmartBriefingEquipmentSheetState(
    val selectedCategories: Set<SmartBriefingEquipmentCategory> = emptySet(),
    val selectedEquipmentIds: List<String> = emptyList(),
    val searchQuery: String = "",
    val multipleSelectionEnabled: Boolean = false,
) {
    fun withFilter(filter: SmartBriefingEquipmentCategory): SmartBriefingEquipmentSheetState {
        // Toggles the category: with {A}, passing A gives {} and passing B gives {A, B}.
        return copy(
            selectedCategories = if (filter in selectedCategories) {
                selectedCategories - filter
            } else {
                selectedCategories + filter
            },
            selectedEquipmentIds = emptyList(),
        )
    }

    fun withToggledEquipment(transactionId: String): SmartBriefingEquipmentSheetState {
        // With multiple selection off this returns the same instance unchanged.
        if (!multipleSelectionEnabled) {
            return this
        }

        return copy(
            selectedEquipmentIds = if (transactionId in selectedEquipmentIds) {
                selectedEquipmentIds - transactionId
            } else {
                selectedEquipmentIds + transactionId
            },
        )
    }

    fun withSearchQuery(query: String): SmartBriefingEquipmentSheetState {
        return copy(
            searchQuery = query.trim(),
            selectedEquipmentIds = emptyList(),
        )
    }
}
