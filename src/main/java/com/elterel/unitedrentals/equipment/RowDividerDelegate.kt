/*
 * Adapter delegate that claims RowDivider items and builds their view holders by inflating the
 * divider row binding.
 */
package com.elterel.unitedrentals.equipment

import android.view.LayoutInflater
import android.view.ViewGroup

import com.elterel.unitedrentals.base.list.ListAdapter
import com.elterel.unitedrentals.base.list.ListAdapterDelegate
import com.elterel.unitedrentals.base.list.ListViewHolder
import com.elterel.unitedrentals.core.base.ListItem
import com.elterel.unitedrentals.databinding.RowDividerBinding

class RowDividerDelegate : ListAdapterDelegate<RowDivider>() {

    override fun onCreateViewHolder(parent: ViewGroup, adapter: ListAdapter<RowDivider>): ListViewHolder<RowDivider> {

        // Passing parent supplies layout params, but attachToRoot is false so that the list
        // attaches the view itself.
        val binding =
            RowDividerBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return RowDividerViewHolder(binding, adapter)
    }

    /**
     * A pure type check, so every RowDivider instance maps to this delegate.
     */
    override fun isDelegateForDataType(data: ListItem): Boolean = data is RowDivider
}
