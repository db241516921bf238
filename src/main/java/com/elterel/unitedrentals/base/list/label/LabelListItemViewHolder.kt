/*
 * Puts a label item's text into its view and, when an action exists, makes the text clickable.
 */
package com.elterel.unitedrentals.base.list.label

import com.elterel.unitedrentals.base.list.ListAdapter
import com.elterel.unitedrentals.base.list.ListViewHolder
import com.elterel.unitedrentals.databinding.LabelItemBinding

class LabelListItemViewHolder(
    private val binding: LabelItemBinding,
    adapter: ListAdapter<LabelListItem>,
    private val action: LabelListItemAction?
) : ListViewHolder<LabelListItem>(binding, adapter) {

    override fun bindData(data: LabelListItem) {
        binding.labelItemText.text = data.labelText
        // If the action is null, no click listener is set here, so taps on the label do nothing
        // through this holder.
        action?.let { labelAction ->
            binding.labelItemText.setOnClickListener { labelAction.onClick() }
        }
    }
}
