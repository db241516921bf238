/*
 * View holder for divider rows. It keeps no reference to the binding, and binding data changes
 * nothing because the row is static.
 */
package com.elterel.unitedrentals.equipment

import com.elterel.unitedrentals.base.list.ListAdapter
import com.elterel.unitedrentals.base.list.ListViewHolder
import com.elterel.unitedrentals.databinding.RowDividerBinding

class RowDividerViewHolder(
    binding: RowDividerBinding,
    adapter: ListAdapter<RowDivider>
) : ListViewHolder<RowDivider>(binding, adapter) {

    override fun bindData(data: RowDivider) {
        // A divider has nothing to bind
    }
}
