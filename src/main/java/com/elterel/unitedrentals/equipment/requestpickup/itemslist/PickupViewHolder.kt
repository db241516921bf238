/*
 * Renders one row of the pickup request list and reports the user's choices through
 * PickupClickListener. bindData fills id, name and image, then branches on isEligibleToReturn.
 * Ineligible rows show their status, drop the tap handler and look disabled. Eligible rows look
 * enabled, forward taps to onEquipmentSelected, mirror isSelected on the check view, and for bulk
 * items show a spinner whose picks go to onQuantitySelected. Holders are reused, so both branches
 * set visibility and enabled state again rather than relying on the previous bind.
 */
package com.elterel.unitedrentals.equipment.requestpickup.itemslist

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.bumptech.glide.Glide
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.base.list.ListAdapter
import com.elterel.unitedrentals.base.list.ListViewHolder
import com.elterel.unitedrentals.databinding.RequestPickupRowItemBinding
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.SchedulePickupListItem
import com.elterel.unitedrentals.util.extensions.addWidth
import com.elterel.unitedrentals.util.extensions.getColorFromAttr
import com.elterel.unitedrentals.util.extensions.hide
import com.elterel.unitedrentals.util.extensions.show
import kotlinx.android.extensions.LayoutContainer

class PickupViewHolder(
    private val binding: RequestPickupRowItemBinding,
    adapter: ListAdapter<SchedulePickupListItem>,
    callback: PickupClickListener
) : ListViewHolder<SchedulePickupListItem>(binding, adapter),
    LayoutContainer {
    override val containerView: View
        get() = itemView

    private val callback = callback

    override fun bindData(data: SchedulePickupListItem) {
        binding.rentalId.text = itemView.context.getString(R.string.equipment_id, data.itemId)
        binding.rentalName.text = data.name
        loadImage(data.imageUrl)
        if (!data.isEligibleToReturn()) {
            binding.pickupStatus.text = data.displayedStatus
            // Clearing the listener matters because a reused row may still hold the tap handler of
            // an eligible item bound earlier.
            binding.root.setOnClickListener(null)
            binding.root.isClickable = false
            setDisabled()
        } else {
            setEnabled()
            if (needToShowQuantityPicker(data)) {
                binding.equipmentReturnQtyContainer.show()
                // Both the label and the spinner start from quantityReturned; e.g. options
                // ["1","2","3"] with 2 returned give label "2" and default position 1.
                binding.quantitySpinnerLabel.text = data.quantityReturned.value.toString()
                setUpQuantityPicker(data, data.quantitiesToPick.indexOf(data.quantityReturned.value.toString()))
            } else {
                binding.equipmentReturnQtyContainer.hide()
            }
            binding.root.setOnClickListener {
                // adapterPosition is read when tapped, not at bind, so the reported position
                // follows later moves of the row.
                callback.onEquipmentSelected(data, adapterPosition)
            }
            binding.checkView.isSelected = data.isSelected.value
        }
        // Decided at bind time: in a 5-row list only position 4 hides its divider.
        if (adapterPosition == adapter.itemCount - 1) {
            binding.divider.root.hide()
        } else {
            binding.divider.root.show()
        }
    }

    private fun setEnabled() {
        binding.pickupStatus.hide()
        binding.checkView.isEnabled = true
        binding.checkView.setBackgroundResource(R.drawable.equipment_selector)
        binding.rentalName.setTextColor(itemView.context.getColorFromAttr(R.attr.colorOnSecondary))
    }

    /**
     * Forces the check unselected and hides the quantity container, so an ineligible row never
     * shows a selection or spinner left over from a reused view.
     */
    private fun setDisabled() {
        binding.pickupStatus.show()
        binding.checkView.isSelected = false
        binding.checkView.isEnabled = false
        binding.checkView.setBackgroundResource(R.drawable.ic_checkbox_disabled)
        binding.equipmentReturnQtyContainer.hide()
        binding.rentalName.setTextColor(itemView.context.getColorFromAttr(R.attr.colorItemDisabled))
    }

    private fun needToShowQuantityPicker(data: SchedulePickupListItem): Boolean {
        // With the limit at 0, a bulk item shows the spinner whenever at least one unit is
        // eligible; 0 eligible units, or a non-bulk item, hides it.
        return data.bulkItem && data.quantityEligibleToReturn() > MAX_COUNT_WITHOUT_PICKER
    }

    /**
     * An empty URL clears any previous image, and no placeholder is set.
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

    private fun setUpQuantityPicker(equipment: SchedulePickupListItem, defaultPosition: Int) {
        binding.quantitySpinner.adapter = ArrayAdapter(
            binding.quantitySpinner.context,
            R.layout.rental_quantity_row_item_primary_text,
            equipment.quantitiesToPick
        )
        // Widen the spinner to fit the longest quantity text
        equipment.quantitiesToPick.maxByOrNull { it.length }?.let {
            binding.quantitySpinner.addWidth(it.length)
        }
        binding.quantitySpinner.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                // The first selection event only applies the default position
                var initialized: Boolean = false
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Consumed to move to defaultPosition without calling the callback; the flag
                    // lives in this listener, which is replaced on each bind, so every rebind
                    // starts uninitialized.
                    if (!initialized) {
                        initialized = true
                        binding.quantitySpinner.setSelection(defaultPosition)
                    } else {
                        // Later picks update the visible label and pass the chosen string, e.g.
                        // "3", not a number, to onQuantitySelected.
                        val quantity = equipment.quantitiesToPick[position]
                        binding.quantitySpinnerLabel.text = quantity
                        callback.onQuantitySelected(equipment, quantity)
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
    }
    companion object {
        const val MAX_COUNT_WITHOUT_PICKER = 0
    }
}
