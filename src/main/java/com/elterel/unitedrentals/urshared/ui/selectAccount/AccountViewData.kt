/*
 * Display model for one account in a selectable list, with an ordering that puts the selected
 * entry first.
 */
package com.elterel.unitedrentals.urshared.ui.selectAccount

import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId
import com.elterel.unitedrentals.urshared.ui.base.view.list.ViewData

import java.util.Comparator

data class AccountViewData(
    val id: AccountId,
    val accountName: String,
    val accountLocation: String,
) : ViewData {
    /**
     * Computed once from id, name and location; isSelected sits outside the constructor, so
     * changing it never alters viewId or equality.
     */
    override val viewId: Int = hashCode()

    var isSelected: Boolean = false

    companion object {
        /**
         * Selected sorts before unselected, and ties fall back to ascending id.value; e.g.
         * unselected 5 and selected 9 sort as 9, 5.
         */
        val COMPARATOR: Comparator<AccountViewData> = Comparator { lhs, rhs ->
            if (lhs.isSelected && !rhs.isSelected) {
                -1
            } else if (!lhs.isSelected && rhs.isSelected) {
                1
            } else {
                lhs.id.value.compareTo(rhs.id.value)
            }
        }
    }
}
