/*
 * Supplies the header row for the account list. It inflates the header layout into a holder that
 * has no click callback, and isDelegateForDataType claims only AccountHeaderListItem instances.
 */
package com.elterel.unitedrentals.accounts

import android.view.LayoutInflater
import android.view.ViewGroup
import com.elterel.unitedrentals.base.list.ListAdapter
import com.elterel.unitedrentals.base.list.ListAdapterDelegate
import com.elterel.unitedrentals.base.list.ListViewHolder
import com.elterel.unitedrentals.core.base.ListItem
import com.elterel.unitedrentals.databinding.AccountHeaderRowItemBinding

class AccountHeaderDelegate: ListAdapterDelegate<AccountHeaderListItem>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        adapter: ListAdapter<AccountHeaderListItem>
    ): ListViewHolder<AccountHeaderListItem> {
        // The row is inflated against parent to get its layout params but is not attached, since
        // RecyclerView adds it.
        val binding = AccountHeaderRowItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AccountHeaderViewHolder(binding, adapter)
    }

    override fun isDelegateForDataType(data: ListItem): Boolean {
        return data is AccountHeaderListItem
    }
}
