/*
 * Adapter for rate calendar items that registers only RateCalendarDelegate and hands it the action
 * that item views report to.
 */
package com.elterel.unitedrentals.ratecalendar

import androidx.viewbinding.ViewBinding

import com.elterel.unitedrentals.base.list.ListAdapterBinding
import com.elterel.unitedrentals.core.base.ListItem

/**
 * Used to display rate calendar leniency item.
 */
class RateCalendarListAdapter(action: LeniencyAction) : ListAdapterBinding<ListItem, ViewBinding>() {

    init {
        delegateManager.addDelegates(RateCalendarDelegate(action))
    }
}
