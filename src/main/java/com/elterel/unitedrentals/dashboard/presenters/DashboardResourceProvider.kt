/*
 * Looks up the dashboard's filter and status-button labels from Android string resources. It keeps
 * the Resources of the Context it is given at construction. Only getDashSign is open; the other
 * getters cannot be overridden.
 */
package com.elterel.unitedrentals.dashboard.presenters

import android.content.Context
import android.content.res.Resources
import com.elterel.unitedrentals.R

open class DashboardResourceProvider(context: Context) {
    /**
     * Taken once, so every lookup uses this context's resources rather than a context passed per
     * call.
     */
    private val resources: Resources = context.resources

    open fun getDashSign(): String {
        return resources.getString(R.string.hyphen)
    }

    fun getOrderedByFilterName(): String {
        return resources.getString(R.string.ordered_by_filter_button_label)
    }

    fun getPurchaseOrderFilterName(): String {
        return resources.getString(R.string.purchase_order_filter_button_label)
    }

    fun getJobsiteFilterName(): String {
        return resources.getString(R.string.jobsite_filter_button_label)
    }

    fun getOnRentButtonName(): String {
        return resources.getString(R.string.on_rent_label)
    }

    /**
     * The overdue button's label comes from equipment_due_label, not from a string named for
     * overdue.
     */
    fun getOverdueButtonName(): String {
        return resources.getString(R.string.equipment_due_label)
    }

    fun getServiceRequestButtonName(): String {
        return resources.getString(R.string.service_requested_label)
    }

    fun getReservedButtonName(): String {
        return resources.getString(R.string.reserved)
    }

    fun getPickupRequestButtonName(): String {
        return resources.getString(R.string.pickup_requested_label)
    }
}
