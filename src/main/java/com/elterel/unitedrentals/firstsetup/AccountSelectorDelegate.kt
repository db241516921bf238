/*
 * Builds account rows for the selector list: it inflates AccountListItemBinding, hands each new
 * AccountSelectorViewHolder the shared click callback, and claims only AccountSelectorListItem
 * data.
 */
package com.elterel.unitedrentals.firstsetup

import android.view.LayoutInflater
import android.view.ViewGroup

import com.elterel.unitedrentals.base.list.ListAdapter
import com.elterel.unitedrentals.base.list.ListAdapterDelegate
import com.elterel.unitedrentals.base.list.ListViewHolder
import com.elterel.unitedrentals.core.base.ListItem
import com.elterel.unitedrentals.databinding.AccountListItemBinding

/**
 * Every holder this delegate creates shares this single callback instance.
 */
class AccountSelectorDelegate(private val callback: AccountSelectorViewHolder.AccountSelectorClickListener): ListAdapterDelegate<AccountSelectorListItem>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        adapter: ListAdapter<AccountSelectorListItem>
    ): ListViewHolder<AccountSelectorListItem> {
        val layoutInflater = LayoutInflater.from(parent.context)
        // attachToRoot is false, so the row gets the parent's layout params without being added to
        // the parent here.
        val binding = AccountListItemBinding.inflate(layoutInflater, parent, false)
        return AccountSelectorViewHolder(binding, adapter, callback)
    }

    override fun isDelegateForDataType(data: ListItem): Boolean {
        return data is AccountSelectorListItem
    }
}
