/*
 * Holds the fixed account header row. bindData does nothing because the item carries no data, and
 * containerView returns itemView so LayoutContainer synthetic view lookups resolve against this
 * row.
 */
package com.elterel.unitedrentals.accounts

import android.view.View
import com.elterel.unitedrentals.base.list.ListAdapter
import com.elterel.unitedrentals.base.list.ListViewHolder
import com.elterel.unitedrentals.databinding.AccountHeaderRowItemBinding
import kotlinx.android.extensions.LayoutContainer

class AccountHeaderViewHolder(binding : AccountHeaderRowItemBinding, adapter: ListAdapter<AccountHeaderListItem>):
    ListViewHolder<AccountHeaderListItem>(binding, adapter), LayoutContainer {
    override fun bindData(data: AccountHeaderListItem) {

    }

    override val containerView: View
        get() = itemView
}
