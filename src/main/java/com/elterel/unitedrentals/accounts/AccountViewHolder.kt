/*
 * Fills one account row from an AccountListItem and passes taps to the OnAccountClickListener
 * given to the constructor. Default accounts get a check mark and a light-blue background, and
 * their position is reported to the adapter as selected. The adapter also runs a fade-in on each
 * bind.
 */
package com.elterel.unitedrentals.accounts

import android.view.View
import androidx.core.content.ContextCompat
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.base.list.ListAdapter
import com.elterel.unitedrentals.base.list.ListViewHolder
import com.elterel.unitedrentals.databinding.AccountListItemBinding
import com.elterel.unitedrentals.util.extensions.addRipple
import kotlinx.android.extensions.LayoutContainer

class AccountViewHolder(private val binding: AccountListItemBinding, adapter: ListAdapter<AccountListItem>, val callback: OnAccountClickListener) :
    ListViewHolder<AccountListItem>(binding, adapter), LayoutContainer {
    override val containerView: View?
        get() = itemView

    override fun bindData(data: AccountListItem) {
        // This runs on every bind, including when a recycled row is bound again.
        binding.root.addRipple()
        binding.accountNumber.text = data.accountNumber
        binding.accountName.text = data.accountName
        binding.accountLocation.text = data.accountLocation
        if (data.isDefaultAccount) {
            // Only default items set the selection, and a non-default bind never clears it.
            adapter.setSelectedPosition(adapterPosition)
        }
        // Both branches set visibility and color, so a recycled row does not keep the previous
        // item's highlight.
        binding.check.visibility = if (data.isDefaultAccount) View.VISIBLE else View.GONE
        binding.selectAccountItem.setBackgroundColor(ContextCompat.getColor(itemView.context, if (data.isDefaultAccount) R.color.light_blue_8 else android.R.color.transparent))
        // The listener is replaced on each bind so that it holds this item, not the one previously
        // bound here.
        binding.root.setOnClickListener {
            handleItemViewClicked(data)
        }
        adapter.setFadeInAnimation(itemView, adapterPosition)
    }

    private fun handleItemViewClicked(data: AccountListItem) {
        callback.onClick(data)
    }

    interface OnAccountClickListener {
        fun onClick(data: AccountListItem)
    }
}
