/*
 * Shows one read-only row for an item already chosen for pickup: id, name, image, and for bulk
 * items the quantity. bindData sets each of these views on every call, since holders are reused.
 * No listener is set, so the row does nothing on tap. The divider is hidden on the last row.
 */
package com.elterel.unitedrentals.equipment.requestpickup.itemslist

import android.view.View
import com.bumptech.glide.Glide
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.base.list.ListAdapter
import com.elterel.unitedrentals.base.list.ListViewHolder
import com.elterel.unitedrentals.databinding.SelectedItemsRowItemBinding
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.ScheduledPickupItem
import com.elterel.unitedrentals.util.extensions.hide
import com.elterel.unitedrentals.util.extensions.show
import kotlinx.android.extensions.LayoutContainer

class SelectedItemsViewHolder(
    private val binding: SelectedItemsRowItemBinding,
    adapter: ListAdapter<ScheduledPickupItem>
) : ListViewHolder<ScheduledPickupItem>(binding, adapter),
    LayoutContainer {
    override val containerView: View
        get() = itemView

    override fun bindData(data: ScheduledPickupItem) {
        binding.rentalId.text = itemView.context.getString(R.string.equipment_id, data.equipmentItemId)
        binding.rentalName.text = data.name
        loadImage(data.image)
        // Only a static label is shown here, for every bulk item: quantity 3 shows "3", while
        // non-bulk items hide the container.
        if (needToShowQuantityPicker(data)) {
            binding.equipmentReturnQtyContainer.show()
            binding.quantity.text = data.quantity.toString()
        } else {
            binding.equipmentReturnQtyContainer.hide()
        }
        // Compares the position at bind time with itemCount, so with 4 rows only position 3 loses
        // its divider.
        if (adapterPosition == adapter.itemCount - 1) {
            binding.divider.root.hide()
        } else {
            binding.divider.root.show()
        }
    }

    private fun needToShowQuantityPicker(data: ScheduledPickupItem): Boolean {
        return data.isBulkItem
    }

    /**
     * An empty URL clears the image without loading, so no placeholder is applied.
     */
    private fun loadImage(imageUrl: String) {
        if (imageUrl.isNotEmpty()) {
            Glide.with(itemView)
                .load(imageUrl)
                .centerCrop()
                .placeholder(R.drawable.ur_logo_small_grey)
                .into(binding.equipmentImg)
        } else {
            Glide.with(itemView).clear(binding.equipmentImg)
        }
    }
}
