/*
 * Claims every RentalListItem in the list and builds a DisplayOrderViewHolder for it, inflating an
 * OrderRowItemBinding and handing each holder the same click callback.
 */
package com.elterel.unitedrentals.equipment

import android.view.LayoutInflater
import android.view.ViewGroup
import com.elterel.unitedrentals.base.list.ListAdapter
import com.elterel.unitedrentals.base.list.ListAdapterDelegate
import com.elterel.unitedrentals.base.list.ListViewHolder
import com.elterel.unitedrentals.core.base.ListItem
import com.elterel.unitedrentals.databinding.OrderRowItemBinding

class DisplayOrderDelegate(private val callback: DisplayOrderViewHolder.TransactionClickListener) :
    ListAdapterDelegate<RentalListItem>() {

    override fun onCreateViewHolder(parent: ViewGroup, adapter: ListAdapter<RentalListItem>): ListViewHolder<RentalListItem> {
        // The parent is passed only for layout params; attachToRoot is false, so the row is not
        // added to the parent here.
        val binding = OrderRowItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DisplayOrderViewHolder(binding, adapter, callback)
    }

    override fun isDelegateForDataType(data: ListItem): Boolean {
        return data is RentalListItem
    }
}
