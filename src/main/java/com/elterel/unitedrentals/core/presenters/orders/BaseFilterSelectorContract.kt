/*
 * Declares the shared contract for filter selector screens. The view shows selectable items, a
 * total count, a view-equipment button and optional text search. The presenter handles item
 * selection, clearing, closing and viewing equipment, each for a given FilterCategory.
 */
package com.elterel.unitedrentals.core.presenters.orders

import com.elterel.unitedrentals.core.base.BasePresenter
import com.elterel.unitedrentals.core.base.BaseView
import com.elterel.unitedrentals.core.base.ListItem

interface BaseFilterSelectorContract {

    interface Model

    interface View : BaseView {
        fun setItems(items: List<ListItem>)
        fun updateTotalCount(totalCount: Int)
        fun navigateToEquipmentView()
        fun resetTotalCountButton()
        fun dismiss()
        fun setViewEquipmentButtonEnableState(enable: Boolean)
        fun setTextSearchVisibility(isVisible: Boolean)
        fun uncheckItem(item: ListItem)
    }

    interface Presenter : BasePresenter<View> {

        fun handleViewEquipmentButtonClicked(filterCategory: FilterCategory)

        fun handleCloseButtonClicked()

        fun getItemsCountText(count: Int): String

        fun clearSelections(filterCategory: FilterCategory)

        /**
         * Takes the screen's filter category as a String rather than a FilterCategory value.
         */
        fun setUseFilterCategories(screenFilterCategory: String)

        fun onFilterItemSelected(data: Model, filterCategory: FilterCategory): Boolean

        fun isTextSearchVisible(): Boolean

        /**
         * Has an empty default body, so implementers need not override it.
         */
        fun getFilterSelections() { }

    }
}
