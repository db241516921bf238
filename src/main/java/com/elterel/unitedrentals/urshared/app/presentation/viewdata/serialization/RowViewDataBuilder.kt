/*
 * Row counterpart of the column builder: addItem appends children, and build emits a RowViewData.
 * Unless changed, spacing is 8 and vertical alignment is CENTER.
 */
package com.elterel.unitedrentals.urshared.app.presentation.viewdata.serialization

import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.VerticalAlignment

// Builder for RowViewData; items are kept in the order they are added.
class RowViewDataBuilder {
    var id: String = randomId()
    var spacing: Int = 8
    var verticalAlignment: VerticalAlignment = VerticalAlignment.CENTER
    private val items = mutableListOf<SharedViewData>()

    fun addItem(item: SharedViewData) {
        items.add(item)
    }

    /**
     * toList copies the items, so the builder can keep growing without altering data that has
     * already been built.
     */
    fun build(): RowViewData = RowViewData(
        id = id,
        spacing = spacing,
        items = items.toList(),
        verticalAlignment = verticalAlignment
    )
}
