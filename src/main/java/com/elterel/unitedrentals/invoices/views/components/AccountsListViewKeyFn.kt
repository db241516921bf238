/*
 * Turns an (index, item) key function into an index-only one by looking up items[idx];
 * out-of-range indices throw.
 */
package com.elterel.unitedrentals.invoices.views.components

import com.elterel.unitedrentals.accounts.AccountListItem

internal class AccountsListViewKeyFn(
    private val key: (index: Int, item: AccountListItem) -> Any,
    private val items: List<AccountListItem>,
) : (Int) -> Any {
    override fun invoke(idx: Int) = key(idx, items[idx])
}
