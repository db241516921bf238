/*
 * Extends the shared filter selector contract with a presenter call that filters jobsites by
 * search text.
 */
package com.elterel.unitedrentals.core.presenters.orders

interface JobsiteFilterSelectorContract {

    interface View : BaseFilterSelectorContract.View

    interface Presenter : BaseFilterSelectorContract.Presenter {
        fun filterJobsitesByText(searchText: String)
    }
}
