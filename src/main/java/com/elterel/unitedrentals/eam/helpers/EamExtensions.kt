/*
 * Filters pin and equipment lists by a search query and updates equipment selection flags. Each
 * filter returns the receiver unchanged for an empty query. The selection helpers write copies
 * back into the mutable list in place.
 */
package com.elterel.unitedrentals.eam.helpers

import com.elterel.unitedrentals.eam.viewdata.EquipmentViewDataModel
import com.elterel.unitedrentals.eam.viewdata.PinViewDataModel
import com.elterel.unitedrentals.eam.viewdata.SelectablePinViewData

fun List<PinViewDataModel>.filterPinsByQuery(query: String): List<PinViewDataModel> {
    if (query.isEmpty()) return this
    // A query of only spaces is not empty but trims to "", which every field contains, so all pins
    // are kept.
    val filterQuery = query.lowercase().trim()
    return filter {
        it.code.lowercase().contains(filterQuery) || it.note.lowercase()
            .contains(filterQuery) || it.operatorGroupName.lowercase()
            .contains(filterQuery) || it.email.lowercase()
            .contains(filterQuery) || it.cellPhone.lowercase().contains(filterQuery)
    }
}

fun List<SelectablePinViewData>.filterSelectablePinsByQuery(query: String): List<SelectablePinViewData> {
    if (query.isEmpty()) return this
    // Spaces and dashes are removed from both the query and the joined fields, so "555-12 34"
    // matches a stored "5551234", ignoring case.
    val filterQuery = query.trim().replace(" ", "").replace("-", "")
    return filter {
        (it.pin.code + it.pin.note + it.pin.operatorGroupName + it.pin.email + it.pin.cellPhone)
            .replace("-", "")
            .replace(" ", "")
            .contains(filterQuery, true)
    }
}

fun List<EquipmentViewDataModel>.filterEquipmentsByQuery(query: String): List<EquipmentViewDataModel> {
    if (query.isEmpty()) return this
    val filterQuery = query.lowercase().trim()
    return filter {
        it.equipmentId.lowercase().contains(filterQuery) || it.equipmentName.lowercase()
            .contains(filterQuery)
    }
}

fun MutableList<EquipmentViewDataModel>.replaceIsSelectedOnItem(selectedItem: EquipmentViewDataModel) {
    val indexToSwapItem = this.toList().indexOfFirst {
        it.equipmentId == selectedItem.equipmentId
    }
    if (indexToSwapItem >= 0) {
        // The new flag is the inverse of selectedItem's own flag, and the stored entry is replaced
        // by a copy of selectedItem.
        val swapItem = selectedItem.copy(isSelected = !selectedItem.isSelected)
        this[indexToSwapItem] = swapItem
    }
}

fun MutableList<EquipmentViewDataModel>.setForAllItems(value: Boolean) {
    // Loops over a snapshot while writing copies back by index.
    this.toList().forEachIndexed { index, item ->
        this[index] = item.copy(isSelected = value)
    }
}

fun List<SelectablePinViewData>.mapToPair(): List<Pair<String, Boolean>> {
    // Selected pins come first, and each group keeps its original order because the sort is
    // stable.
    return this.map { Pair(it.pin.code, it.isSelected.value) }
        .sortedByDescending { it.second }
}
