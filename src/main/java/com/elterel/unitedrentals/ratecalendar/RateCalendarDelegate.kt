/*
 * Adapter delegate that claims RateCalendarListItem entries and builds their view holders. It
 * passes the shared LeniencyAction to each holder, so clicks and animation ends from every row
 * reach the same handler.
 */
package com.elterel.unitedrentals.ratecalendar

import android.view.LayoutInflater
import android.view.ViewGroup

import com.elterel.unitedrentals.base.list.ListAdapterBinding
import com.elterel.unitedrentals.base.list.ListAdapterBindingDelegate
import com.elterel.unitedrentals.base.list.ListViewHolderBinding
import com.elterel.unitedrentals.core.base.ListItem
import com.elterel.unitedrentals.databinding.RateCalendarListItemBinding

class RateCalendarDelegate(
    private val action: LeniencyAction,
) : ListAdapterBindingDelegate<RateCalendarListItem, RateCalendarListItemBinding>() {

    override fun isDelegateForDataType(data: ListItem): Boolean {
        return data is RateCalendarListItem
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        adapter: ListAdapterBinding<RateCalendarListItem, RateCalendarListItemBinding>,
    ): ListViewHolderBinding<RateCalendarListItem, RateCalendarListItemBinding> {
        // Inflating with no parent means the root layout params from the item XML are not applied
        // against the slider.
        val binding = RateCalendarListItemBinding.inflate(LayoutInflater.from(parent.context))
        return RateCalendarViewHolder(action, binding, adapter)
    }
}
