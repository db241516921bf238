/*
 * Turns a per-component content-type function into a lookup by index into a fixed list;
 * out-of-range indexes throw.
 */
package com.elterel.unitedrentals.dashboard.newdashbo

import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.DashboardComponent

class ItemContentTypeAt(
    private val contentType: (DashboardComponent) -> Any?,
    private val items: List<DashboardComponent>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
