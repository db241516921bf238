/*
 * Extends the shared filter selector contract with a presenter call that filters equipment names
 * by search text.
 */
package com.elterel.unitedrentals.core.presenters.orders

interface RentalNameFilterSelectorContract {

    interface View : BaseFilterSelectorContract.View

    interface Presenter : BaseFilterSelectorContract.Presenter {
        fun filterEquipmentNameByText(searchText: String)
    }
}
