/*
 * Adapter delegate that claims EmptyEquipmentListItem entries and creates their view holders from
 * the upcoming-equipment empty layout. It holds no callbacks or state.
 */
package com.elterel.unitedrentals.dashboard.equipment.items

import android.view.LayoutInflater
import android.view.ViewGroup
import com.elterel.unitedrentals.base.list.ListAdapter
import com.elterel.unitedrentals.base.list.ListAdapterDelegate
import com.elterel.unitedrentals.base.list.ListViewHolder
import com.elterel.unitedrentals.core.base.ListItem
import com.elterel.unitedrentals.databinding.UpcomingEquipmentEmptyItemBinding

class EmptyEquipmentListItemDelegate : ListAdapterDelegate<EmptyEquipmentListItem>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        adapter: ListAdapter<EmptyEquipmentListItem>
    ): ListViewHolder<EmptyEquipmentListItem> {
        // Passing parent with attachToParent false gives the row correct layout params while
        // leaving attachment to the RecyclerView.
        return EmptyEquipmentViewHolder(
            UpcomingEquipmentEmptyItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
            adapter
        )
    }

    /**
     * Matching is by type only, so every EmptyEquipmentListItem instance is rendered by this
     * delegate.
     */
    override fun isDelegateForDataType(data: ListItem): Boolean {
        return data is EmptyEquipmentListItem
    }
}
