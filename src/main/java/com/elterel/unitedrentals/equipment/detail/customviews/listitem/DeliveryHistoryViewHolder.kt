/*
 * Fills a detail element row with an entry's title and formatted active date, and makes the whole
 * row clickable. bindData runs for each entry, so the listener and ripple are set again whenever a
 * row is reused.
 */
package com.elterel.unitedrentals.equipment.detail.customviews.listitem

import android.view.View
import com.elterel.unitedrentals.base.list.ListAdapter
import com.elterel.unitedrentals.base.list.ListViewHolder
import com.elterel.unitedrentals.databinding.DetailElementItemBinding
import com.elterel.unitedrentals.util.extensions.addRipple
import kotlinx.android.extensions.LayoutContainer

class DeliveryHistoryViewHolder(
    private val binding: DetailElementItemBinding,
    adapter: ListAdapter<DeliveryHistoryListItem>) :
    ListViewHolder<DeliveryHistoryListItem>(binding, adapter), LayoutContainer {

    override val containerView: View
        get() = itemView

    override fun bindData(data: DeliveryHistoryListItem) {
        binding.detailElementView.setTile(data.title)
        binding.detailElementView.setFirstRow(data.activeFormattedDate)

        // The tap calls the entry's onClick if there is one; a null callback leaves the tap doing
        // nothing.
        binding.root.setOnClickListener {
            data.onClick?.invoke()
        }

        binding.root.addRipple()
    }
}
