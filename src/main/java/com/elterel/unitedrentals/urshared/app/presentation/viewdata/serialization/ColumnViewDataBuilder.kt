/*
 * Accumulates column children through addItem and emits a ColumnViewData carrying the id, spacing
 * and alignment. Unless changed, spacing is 8 and alignment is START.
 */
package com.elterel.unitedrentals.urshared.app.presentation.viewdata.serialization

import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ColumnViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.HorizontalAlignment

// Builder for ColumnViewData; items are kept in the order they are added.
class ColumnViewDataBuilder {
    var id: String = randomId()
    var spacing: Int = 8
    var horizontalAlignment: HorizontalAlignment = HorizontalAlignment.START
    private val items = mutableListOf<SharedViewData>()

    fun addItem(item: SharedViewData) {
        items.add(item)
    }

    /**
     * toList copies the items, so calling addItem after build does not change the data already
     * returned.
     */
    fun build(): ColumnViewData = ColumnViewData(
        id = id,
        spacing = spacing,
        items = items.toList(),
        horizontalAlignment = horizontalAlignment
    )
}
