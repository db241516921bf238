/*
 * Creates view holders for the account list's header row, and claims only AccountHeaderListItem
 * entries when the adapter picks a delegate for each item.
 */
package com.elterel.unitedrentals.firstsetup

import android.view.LayoutInflater
import android.view.ViewGroup

import com.elterel.unitedrentals.base.list.ListAdapter
import com.elterel.unitedrentals.base.list.ListAdapterDelegate
import com.elterel.unitedrentals.base.list.ListViewHolder
import com.elterel.unitedrentals.core.base.ListItem
import com.elterel.unitedrentals.databinding.AccountHeaderRowItemBinding

/**
 * A delegate that provides the header row layout for the account list
 */
class AccountHeaderDelegate : ListAdapterDelegate<AccountHeaderListItem>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        adapter: ListAdapter<AccountHeaderListItem>
    ): ListViewHolder<AccountHeaderListItem> {

        val layoutInflater = LayoutInflater.from(parent.context)
        // Passing false inflates with the parent's layout params but does not attach the row here.
        val binding = AccountHeaderRowItemBinding.inflate(layoutInflater, parent, false)
        return AccountHeaderViewHolder(binding, adapter)
    }

    override fun isDelegateForDataType(data: ListItem): Boolean {
        // The type check is the only rule, so this returns false for any other ListItem.
        return data is AccountHeaderListItem
    }
}
