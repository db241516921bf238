/*
 * Account selector adapter that mixes account, header and NoCellItemDelegate rows by registering
 * one delegate per row type.
 */
package com.elterel.unitedrentals.firstsetup

import com.elterel.unitedrentals.base.list.ListAdapter
import com.elterel.unitedrentals.core.base.ListItem

class AccountSelectorListAdapter(callback: AccountSelectorViewHolder.AccountSelectorClickListener): ListAdapter<ListItem>() {
    init {
        // Only the account rows receive the click callback.
        delegateManager.addDelegates(AccountSelectorDelegate(callback))
        delegateManager.addDelegates(NoCellItemDelegate())
        delegateManager.addDelegates(AccountHeaderDelegate())
    }
}
