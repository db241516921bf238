/*
 * Turns a per-component key function into a lookup by list index; out-of-range indexes throw.
 */
package com.elterel.unitedrentals.dashboard.newdashbo

import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.DashboardComponent

class ItemKeyAt(
    private val key: (DashboardComponent) -> Any,
    private val items: List<DashboardComponent>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
