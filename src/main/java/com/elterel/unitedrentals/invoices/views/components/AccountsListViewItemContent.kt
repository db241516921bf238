/*
 * Renders one row of a lazy account list by index: the item's view with a click handler, then an
 * indented divider unless the row is last by data.list's size. Selecting a restricted item sets
 * the shared showRestrictedDialog state to true rather than calling onSelect, leaving the dialog
 * to whoever reads that state.
 */
package com.elterel.unitedrentals.invoices.views.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.elterel.unitedrentals.accounts.AccountListItem
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.invoices.viewdata.AccountsViewData
import com.elterel.unitedrentals.util.ui.theme.spacing

internal class AccountsListViewItemContent(
    private val items: List<AccountListItem>,
    private val onSelect: (AccountListItem) -> Unit,
    private val data: AccountsViewData.Success,
    private val showRestrictedDialog: MutableState<Boolean>,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(it: LazyItemScope, i: Int) {
        val item = items[i]
        // The handler ignores its argument and acts on the captured item; remembering it keyed on
        // item and onSelect keeps one instance across recompositions.
        AccountListItemView(
            item,
            remember(item, onSelect) {
                { _: AccountListItem ->
                    // Restricted accounts can't be selected; show the explanation dialog instead
                    if (item.isRestricted) {
                        showRestrictedDialog.value = true
                    } else {
                        onSelect(item)
                    }
                }
            }
        )
        // Divider between rows, none after the last one
        if (i < data.list.size - 1) {
            Box(modifier = Modifier.padding(start = spacing.default)) {
                UrHorizontalDivider()
            }
        }
    }
}
