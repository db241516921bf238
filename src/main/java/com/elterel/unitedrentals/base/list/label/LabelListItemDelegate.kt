/*
 * Creates the view holder for label rows and says which list items it handles. The layout is
 * inflated into a new view holder that receives the shared click action, which may be null. Items
 * are matched by their runtime class.
 */
package com.elterel.unitedrentals.base.list.label

import android.view.LayoutInflater
import android.view.ViewGroup
import com.elterel.unitedrentals.base.list.ListAdapter
import com.elterel.unitedrentals.base.list.ListAdapterDelegate
import com.elterel.unitedrentals.base.list.ListViewHolder
import com.elterel.unitedrentals.core.base.ListItem
import com.elterel.unitedrentals.databinding.LabelItemBinding

class LabelListItemDelegate(val action: LabelListItemAction?) : ListAdapterDelegate<LabelListItem>() {

    public override fun onCreateViewHolder(parent: ViewGroup, adapter: ListAdapter<LabelListItem>): ListViewHolder<LabelListItem> {
        // Passing the parent gives the inflated view its layout params, and false keeps it
        // unattached.
        val view = LabelItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LabelListItemViewHolder(view, adapter, action)
    }

    override fun isDelegateForDataType(data: ListItem): Boolean {
        return data is LabelListItem
    }
}
