/*
 * Base presenter that holds a nullable view between attachView and onDestroy. view { } runs its
 * block only while a view is attached, so calls after onDestroy do nothing. Global errors go to
 * the ErrorHandler passed in, which defaults to EmptyErrorHandler.
 */
package com.elterel.unitedrentals.base

import com.elterel.unitedrentals.base.error.EmptyErrorHandler
import com.elterel.unitedrentals.base.error.ErrorHandler
import com.elterel.unitedrentals.core.base.BasePresenter
import com.elterel.unitedrentals.core.base.BaseView
import com.elterel.unitedrentals.util.analytics.AnalyticsHelper

open class BasePresenterImpl<V : BaseView>(
    val analyticsHelper: AnalyticsHelper? = null,
    val globalErrorHandler: ErrorHandler = EmptyErrorHandler()
) : BasePresenter<V> {

    var view: V? = null

    override fun attachView(view: V) {
        this.view = view
    }

    override fun view(function: V.() -> Unit) {
        view?.function()
    }

    override fun onDestroy() {
        view = null
    }

    /**
     * Concurrent error reports on this presenter run one at a time.
     */
    @Synchronized
    override fun handleGlobalErrors(throwable: Throwable) {
        globalErrorHandler.handle(
            throwable,
            null,
            defaultErrorCallback = {
                view?.handleGlobalErrors(throwable)
            },
            noAccountErrorCallback = {
                view?.showUnAuthorizedException()
                view?.navigateToLoginActivity(true)
                onDestroy()
            }
        )
    }
}
