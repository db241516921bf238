/*
 * Creates view holders for title rows and claims only items whose runtime class is TitleListItem.
 * Each holder gets its own newly inflated title layout and the adapter reference.
 */
package com.elterel.unitedrentals.base.list.title

import android.view.LayoutInflater
import android.view.ViewGroup
import com.elterel.unitedrentals.base.list.ListAdapter
import com.elterel.unitedrentals.base.list.ListAdapterDelegate
import com.elterel.unitedrentals.base.list.ListViewHolder
import com.elterel.unitedrentals.core.base.ListItem
import com.elterel.unitedrentals.databinding.TitleItemBinding

class TitleListItemDelegate : ListAdapterDelegate<TitleListItem>() {

    public override fun onCreateViewHolder(parent: ViewGroup, adapter: ListAdapter<TitleListItem>): ListViewHolder<TitleListItem> {
        // The parent supplies layout params, and false leaves the item view unattached.
        val view = TitleItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TitleListItemViewHolder(view, adapter)
    }

    override fun isDelegateForDataType(data: ListItem): Boolean {
        return data is TitleListItem
    }
}
