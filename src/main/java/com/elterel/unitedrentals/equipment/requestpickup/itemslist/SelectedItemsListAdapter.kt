/*
 * List adapter for selected pickup items, registering a SelectedItemsDelegate that takes no click
 * listener.
 */
package com.elterel.unitedrentals.equipment.requestpickup.itemslist

import com.elterel.unitedrentals.base.list.ListAdapter
import com.elterel.unitedrentals.core.base.ListItem

class SelectedItemsListAdapter : ListAdapter<ListItem>() {

    init {
        delegateManager.addDelegates(
            SelectedItemsDelegate()
        )
    }
}
