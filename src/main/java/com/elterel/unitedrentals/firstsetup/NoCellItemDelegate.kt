/*
 * Handles list entries that are NoCellListItem: the adapter asks isDelegateForDataType to choose
 * this delegate, then onCreateViewHolder inflates the no-cell row without attaching it to the
 * parent and wraps it in a NoCellItemViewHolder.
 */
package com.elterel.unitedrentals.firstsetup

import android.view.LayoutInflater
import android.view.ViewGroup
import com.elterel.unitedrentals.base.list.ListAdapter
import com.elterel.unitedrentals.base.list.ListAdapterDelegate
import com.elterel.unitedrentals.base.list.ListViewHolder
import com.elterel.unitedrentals.core.base.ListItem
import com.elterel.unitedrentals.databinding.NoCellItemBinding

class NoCellItemDelegate : ListAdapterDelegate<NoCellListItem>() {

    override fun isDelegateForDataType(data: ListItem): Boolean {
        return data is NoCellListItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, adapter: ListAdapter<NoCellListItem>): ListViewHolder<NoCellListItem> {
        val binding = NoCellItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return NoCellItemViewHolder(binding, adapter)
    }
}
