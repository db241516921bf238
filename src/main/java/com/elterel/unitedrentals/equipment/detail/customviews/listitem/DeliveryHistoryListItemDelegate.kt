/*
 * Supplies rows for delivery history entries: the adapter asks whether an item is a
 * DeliveryHistoryListItem and, if so, gets a row built from an inflated DetailElementItemBinding
 * inside a DeliveryHistoryViewHolder.
 */
package com.elterel.unitedrentals.equipment.detail.customviews.listitem

import android.view.LayoutInflater
import android.view.ViewGroup
import com.elterel.unitedrentals.base.list.ListAdapter
import com.elterel.unitedrentals.base.list.ListAdapterDelegate
import com.elterel.unitedrentals.base.list.ListViewHolder
import com.elterel.unitedrentals.core.base.ListItem
import com.elterel.unitedrentals.databinding.DetailElementItemBinding

class DeliveryHistoryListItemDelegate : ListAdapterDelegate<DeliveryHistoryListItem>() {

    override fun onCreateViewHolder(parent: ViewGroup, adapter: ListAdapter<DeliveryHistoryListItem>): ListViewHolder<DeliveryHistoryListItem> {
        val layoutInflater = LayoutInflater.from(parent.context)
        // attachToRoot is false, so the row is not added to parent here.
        val binding = DetailElementItemBinding.inflate(layoutInflater, parent, false)
        return DeliveryHistoryViewHolder(binding, adapter)
    }

    override fun isDelegateForDataType(data: ListItem): Boolean = data is DeliveryHistoryListItem

}
