/*
 * Connects SchedulePickupListItem data to PickupViewHolder rows. isDelegateForDataType claims only
 * that item type. onCreateViewHolder inflates a RequestPickupRowItemBinding without attaching it
 * to the parent, then hands the holder the adapter and the click listener given here.
 */
package com.elterel.unitedrentals.equipment.requestpickup.itemslist

import android.view.LayoutInflater
import android.view.ViewGroup
import com.elterel.unitedrentals.base.list.ListAdapter
import com.elterel.unitedrentals.base.list.ListAdapterDelegate
import com.elterel.unitedrentals.base.list.ListViewHolder
import com.elterel.unitedrentals.core.base.ListItem
import com.elterel.unitedrentals.databinding.RequestPickupRowItemBinding
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.SchedulePickupListItem

class PickupItemDelegate(
    callback: PickupClickListener
) : ListAdapterDelegate<SchedulePickupListItem>() {

    private val callback = callback

    override fun onCreateViewHolder(
        parent: ViewGroup,
        adapter: ListAdapter<SchedulePickupListItem>
    ): ListViewHolder<SchedulePickupListItem> {
        // The same callback goes to every holder this delegate creates, so all rows report to one
        // listener.
        return PickupViewHolder(
            RequestPickupRowItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            ), adapter, callback
        )
    }

    override fun isDelegateForDataType(data: ListItem): Boolean {
        return data is SchedulePickupListItem
    }
}
