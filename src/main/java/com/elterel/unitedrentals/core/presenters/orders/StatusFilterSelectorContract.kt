/*
 * Reuses the shared filter selector view and presenter for status filtering, adding no members.
 */
package com.elterel.unitedrentals.core.presenters.orders

interface StatusFilterSelectorContract {

    interface View : BaseFilterSelectorContract.View

    interface Presenter : BaseFilterSelectorContract.Presenter
}
