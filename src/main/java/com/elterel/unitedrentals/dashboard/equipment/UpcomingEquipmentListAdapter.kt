/*
 * Builds the upcoming-equipment list by registering four item delegates on the base ListAdapter:
 * an empty-state placeholder, section titles, equipment rows and a label row. Equipment rows
 * receive the caller's actions and double-click guard. The label row has no action of its own, so
 * its click is forwarded to actions.onAllReservationClick.
 */
package com.elterel.unitedrentals.dashboard.equipment

import com.elterel.unitedrentals.base.list.ListAdapter
import com.elterel.unitedrentals.base.list.label.LabelListItemAction
import com.elterel.unitedrentals.base.list.label.LabelListItemDelegate
import com.elterel.unitedrentals.base.list.title.TitleListItemDelegate
import com.elterel.unitedrentals.core.base.ListItem
import com.elterel.unitedrentals.dashboard.equipment.items.EmptyEquipmentListItemDelegate
import com.elterel.unitedrentals.dashboard.equipment.items.EquipmentActions
import com.elterel.unitedrentals.dashboard.equipment.items.EquipmentListItemDelegate
import com.elterel.unitedrentals.util.DoubleClickGuard

class UpcomingEquipmentListAdapter(
    actions: EquipmentActions,
    doubleClickGuard: DoubleClickGuard
) :
    ListAdapter<ListItem>() {

    init {
        // Delegates are registered once, in the constructor, so they exist before the adapter
        // creates or binds any row.
        delegateManager.addDelegates(
            EmptyEquipmentListItemDelegate(),
            TitleListItemDelegate(),
            EquipmentListItemDelegate(actions, doubleClickGuard),
            LabelListItemDelegate(object : LabelListItemAction {
                override fun onClick() {
                    actions.onAllReservationClick()
                }
            })
        )
    }
}
