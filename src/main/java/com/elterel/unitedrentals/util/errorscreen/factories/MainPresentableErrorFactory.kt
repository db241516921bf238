/*
 * Routes any Throwable to the factory matching its type, building a fresh
 * AccountPresentableErrorFactory or NetworkPresentableErrorFactory on each call with the same
 * context.
 */
package com.elterel.unitedrentals.util.errorscreen.factories

import android.content.Context

import com.elterel.unitedrentals.core.errors.URPresentableError
import com.elterel.unitedrentals.data.error.NetworkError
import com.elterel.unitedrentals.entities.accounts.AccountError

class MainPresentableErrorFactory(context: Context) : PresentableErrorFactory<Throwable>(context) {
    override fun createPresentableError(throwable: Throwable): URPresentableError? {
        return when (throwable) {
            is AccountError -> {
                AccountPresentableErrorFactory(context).createPresentableError(throwable)
            }
            is NetworkError -> {
                NetworkPresentableErrorFactory(context).createPresentableError(throwable)
            }
            else -> {
                // Errors that are neither AccountError nor NetworkError come back as null, and so
                // do subtypes that the delegate does not handle.
                null
            }
        }
    }
}
