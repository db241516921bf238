/*
 * Holds a no-cell row whose bindData changes nothing, so every such row shows its layout exactly
 * as inflated.
 */
package com.elterel.unitedrentals.firstsetup

import com.elterel.unitedrentals.base.list.ListAdapter
import com.elterel.unitedrentals.base.list.ListViewHolder
import com.elterel.unitedrentals.databinding.NoCellItemBinding

class NoCellItemViewHolder(
    private val binding: NoCellItemBinding,
    adapter: ListAdapter<NoCellListItem>
) : ListViewHolder<NoCellListItem>(binding, adapter) {

    override fun bindData(data: NoCellListItem) {
        //Nothing to do here
    }
}
