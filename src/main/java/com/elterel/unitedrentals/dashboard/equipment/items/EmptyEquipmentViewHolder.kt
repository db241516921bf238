/*
 * View holder for the empty-state row. The layout is static, so bindData does nothing, and
 * containerView exposes itemView for LayoutContainer view lookups.
 */
package com.elterel.unitedrentals.dashboard.equipment.items

import android.view.View
import com.elterel.unitedrentals.base.list.ListAdapter
import com.elterel.unitedrentals.base.list.ListViewHolder
import com.elterel.unitedrentals.databinding.UpcomingEquipmentEmptyItemBinding
import kotlinx.android.extensions.LayoutContainer

class EmptyEquipmentViewHolder(
    binding: UpcomingEquipmentEmptyItemBinding,
    adapter: ListAdapter<EmptyEquipmentListItem>
) :
    ListViewHolder<EmptyEquipmentListItem>(binding, adapter), LayoutContainer {

    override val containerView: View = itemView

    override fun bindData(data: EmptyEquipmentListItem) {
        // no-op
    }
}
