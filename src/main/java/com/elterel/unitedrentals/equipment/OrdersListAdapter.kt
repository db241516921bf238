/*
 * Renders order rows, jobsite headers and reservation rows through delegates.
 */
package com.elterel.unitedrentals.equipment

import com.elterel.unitedrentals.base.list.ListAdapter
import com.elterel.unitedrentals.core.base.ListItem

class OrdersListAdapter(
    callback: DisplayOrderViewHolder.TransactionClickListener,
    reservationCallBack: ReservationItemViewHolder.TransactionClickListener
) : ListAdapter<ListItem>() {
    /**
     * Only the order and reservation delegates receive click callbacks; jobsite headers get none.
     */
    init {
        delegateManager.addDelegates(DisplayOrderDelegate(callback)) // Main Order Data
        delegateManager.addDelegates(JobsiteHeaderDelegate())
        delegateManager.addDelegates(ReservationItemDelegate(reservationCallBack))
    }
}
