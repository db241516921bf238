/*
 * Plugs equipment rows into the shared list adapter by claiming any EquipmentListItem through
 * isDelegateForDataType. For such items it inflates the row layout and wraps it in an
 * EquipmentViewHolder, which receives the action callbacks, the adapter and the double-click
 * guard.
 */
package com.elterel.unitedrentals.dashboard.equipment.items

import android.view.LayoutInflater
import android.view.ViewGroup
import com.elterel.unitedrentals.base.list.ListAdapter
import com.elterel.unitedrentals.base.list.ListAdapterDelegate
import com.elterel.unitedrentals.base.list.ListViewHolder
import com.elterel.unitedrentals.core.base.ListItem
import com.elterel.unitedrentals.databinding.UpcomingEquipmentItemBinding
import com.elterel.unitedrentals.util.DoubleClickGuard

class EquipmentListItemDelegate(private val action: EquipmentActions, private val doubleClickGuard: DoubleClickGuard) :
    ListAdapterDelegate<EquipmentListItem>() {
    override fun isDelegateForDataType(data: ListItem) = data is EquipmentListItem

    override fun onCreateViewHolder(
        parent: ViewGroup,
        adapter: ListAdapter<EquipmentListItem>
    ): ListViewHolder<EquipmentListItem> {
        // Passing false keeps the inflated row detached, so it takes the parent's layout params
        // without being added now.
        val binding = UpcomingEquipmentItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return EquipmentViewHolder(action, binding, adapter, doubleClickGuard)
    }
}
