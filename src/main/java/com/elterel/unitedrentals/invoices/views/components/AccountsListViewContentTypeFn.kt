package com.elterel.unitedrentals.invoices.views.components

import com.elterel.unitedrentals.accounts.AccountListItem

// Default content type: every row shares the same (null) type
internal class AccountsListViewContentTypeFn(private val items: List<AccountListItem>) : (Int) -> Any? {
    /**
     * The item is still read, so an out-of-range index throws here.
     */
    override fun invoke(_idx: Int): Any? {
        items[_idx]
        return null
    }
}
