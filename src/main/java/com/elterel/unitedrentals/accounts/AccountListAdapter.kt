/*
 * Account list adapter that registers the account row delegate, wired to the click callback, and
 * the header delegate.
 */
package com.elterel.unitedrentals.accounts

import com.elterel.unitedrentals.base.list.ListAdapter
import com.elterel.unitedrentals.core.base.ListItem

class AccountListAdapter(callback: AccountViewHolder.OnAccountClickListener) : ListAdapter<ListItem>() {
    init {
        delegateManager.addDelegates(AccountDelegate(callback))
        delegateManager.addDelegates(AccountHeaderDelegate())
    }
}
