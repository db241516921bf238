/*
 * Claims any ListItem that is a ReservationListItem and, for it, inflates the row binding and
 * builds a ReservationItemViewHolder carrying the click callback it was given.
 */
package com.elterel.unitedrentals.equipment

import android.view.LayoutInflater
import android.view.ViewGroup
import com.elterel.unitedrentals.base.list.ListAdapter
import com.elterel.unitedrentals.base.list.ListAdapterDelegate
import com.elterel.unitedrentals.base.list.ListViewHolder
import com.elterel.unitedrentals.core.base.ListItem
import com.elterel.unitedrentals.databinding.ReservationListItemBinding

class ReservationItemDelegate(private val callback: ReservationItemViewHolder.TransactionClickListener) : ListAdapterDelegate<ReservationListItem>() {
    override fun isDelegateForDataType(data: ListItem): Boolean = data is ReservationListItem

    override fun onCreateViewHolder(parent: ViewGroup, adapter: ListAdapter<ReservationListItem>): ListViewHolder<ReservationListItem> {
        // Passing parent with attachToParent false gives the row its layout params without adding
        // it to the parent here.
        val binding = ReservationListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ReservationItemViewHolder(binding, adapter, callback)
    }
}
