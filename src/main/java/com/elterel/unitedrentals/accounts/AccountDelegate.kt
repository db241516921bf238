/*
 * Creates the row view holder for account entries in a delegate-based list. It inflates the
 * account row layout and hands the click callback to each holder. isDelegateForDataType accepts
 * only AccountListItem instances.
 */
package com.elterel.unitedrentals.accounts

import android.view.LayoutInflater
import android.view.ViewGroup
import com.elterel.unitedrentals.base.list.ListAdapter
import com.elterel.unitedrentals.base.list.ListAdapterDelegate
import com.elterel.unitedrentals.base.list.ListViewHolder
import com.elterel.unitedrentals.core.base.ListItem
import com.elterel.unitedrentals.databinding.AccountListItemBinding

class AccountDelegate(private val callback: AccountViewHolder.OnAccountClickListener) : ListAdapterDelegate<AccountListItem>() {

    override fun onCreateViewHolder(parent: ViewGroup, adapter: ListAdapter<AccountListItem>): ListViewHolder<AccountListItem> {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val binding = AccountListItemBinding.inflate(LayoutInflater.from(parent.context),parent,false)
        return AccountViewHolder(binding, adapter, callback)
    }

    override fun isDelegateForDataType(data: ListItem): Boolean {
        return data is AccountListItem
    }
}
