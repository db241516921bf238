package com.elterel.unitedrentals.equipment.detail.customviews.listitem.base

import com.elterel.unitedrentals.core.base.ListItem

/**
 * This is a contract which will be used as a base for ListItem views and presenters.
 */
interface BaseContract {

    /**
     * LIST_ITEM must be a ListItem subtype. VIEW has no upper bound, so any view type can be
     * attached.
     */
    interface Presenter<LIST_ITEM : ListItem, VIEW> {
        /**
         * Notify the presenter to bind the data and update the view.
         */
        fun bindData(data: LIST_ITEM)

        /**
         * Assign the view type to the presenter.
         */
        fun attachView(view: VIEW)
    }
}
