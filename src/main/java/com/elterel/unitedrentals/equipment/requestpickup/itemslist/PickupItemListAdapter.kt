/*
 * List adapter for the pickup screen that registers a PickupItemDelegate built from the given
 * click listener.
 */
package com.elterel.unitedrentals.equipment.requestpickup.itemslist

import com.elterel.unitedrentals.base.list.ListAdapter
import com.elterel.unitedrentals.core.base.ListItem

class PickupItemListAdapter(
    callback: PickupClickListener
) : ListAdapter<ListItem>() {

    init {
        delegateManager.addDelegates(
            PickupItemDelegate(callback)
        )
    }
}
