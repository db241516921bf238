package com.elterel.unitedrentals.firstsetup

import com.elterel.unitedrentals.base.list.ListAdapter
import com.elterel.unitedrentals.base.list.ListViewHolder
import com.elterel.unitedrentals.databinding.AccountHeaderRowItemBinding

/**
 * A simple view holder for the account list header row; it binds no data.
 */
class AccountHeaderViewHolder(
    private val binding: AccountHeaderRowItemBinding,
    adapter: ListAdapter<AccountHeaderListItem>
) : ListViewHolder<AccountHeaderListItem>(binding, adapter) {

    /**
     * Left empty: the header row is static layout with no per-item data to bind.
     */
    override fun bindData(data: AccountHeaderListItem) {
    }
}
