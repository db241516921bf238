/*
 * Shows a title item as one line of text, joining the subtitle on when there is one.
 */
package com.elterel.unitedrentals.base.list.title

import com.elterel.unitedrentals.base.list.ListAdapter
import com.elterel.unitedrentals.base.list.ListViewHolder
import com.elterel.unitedrentals.databinding.TitleItemBinding

class TitleListItemViewHolder(
    private val binding: TitleItemBinding,
    adapter: ListAdapter<TitleListItem>
) : ListViewHolder<TitleListItem>(binding, adapter) {

    override fun bindData(data: TitleListItem) {
        // For example, title "Drills" with subTitle "(3)" gives "Drills (3)", and a null subTitle
        // gives "Drills".
        val text = data.subTitle?.let { data.title + " " + it } ?: data.title
        binding.itemTitle.text = text
    }
}
