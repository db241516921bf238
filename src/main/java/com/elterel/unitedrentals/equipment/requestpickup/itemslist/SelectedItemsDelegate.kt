/*
 * Binds ScheduledPickupItem data to SelectedItemsViewHolder rows. isDelegateForDataType matches
 * only that type, and onCreateViewHolder inflates a SelectedItemsRowItemBinding without attaching
 * it to the parent.
 */
package com.elterel.unitedrentals.equipment.requestpickup.itemslist

import android.view.LayoutInflater
import android.view.ViewGroup
import com.elterel.unitedrentals.base.list.ListAdapter
import com.elterel.unitedrentals.base.list.ListAdapterDelegate
import com.elterel.unitedrentals.base.list.ListViewHolder
import com.elterel.unitedrentals.core.base.ListItem
import com.elterel.unitedrentals.databinding.SelectedItemsRowItemBinding
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.ScheduledPickupItem

class SelectedItemsDelegate : ListAdapterDelegate<ScheduledPickupItem>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        adapter: ListAdapter<ScheduledPickupItem>
    ): ListViewHolder<ScheduledPickupItem> {
        // Unlike the pickup delegate, no listener is passed, so these rows report no taps or
        // quantity changes.
        return SelectedItemsViewHolder(
            SelectedItemsRowItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            ), adapter
        )
    }

    override fun isDelegateForDataType(data: ListItem): Boolean {
        return data is ScheduledPickupItem
    }
}
