/*
 * Presenter contract bound to one view type; handleGlobalErrors does nothing unless overridden.
 */
package com.elterel.unitedrentals.core.base

interface BasePresenter<V : BaseView> {

    fun attachView(view: V)
    fun view(function: V.() -> Unit)
    fun onDestroy()
    fun handleGlobalErrors(throwable: Throwable) {
        // No-op by default
    }
}
