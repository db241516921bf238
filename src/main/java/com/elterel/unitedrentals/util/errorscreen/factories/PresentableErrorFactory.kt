/*
 * Base for the error factories: each subclass turns a T into a URPresentableError or null, reading
 * strings through the held Context.
 */
package com.elterel.unitedrentals.util.errorscreen.factories

import android.content.Context

import com.elterel.unitedrentals.core.errors.URPresentableError
import com.elterel.unitedrentals.data.error.NetworkError
import com.elterel.unitedrentals.entities.accounts.AccountError

abstract class PresentableErrorFactory<T: Throwable>(val context: Context) {

    abstract fun createPresentableError(throwable: T): URPresentableError?

    companion object {
        inline fun <reified T : Throwable> create(context: Context): PresentableErrorFactory<T> {
            // Matches the reified class exactly, so a subtype such as AccountError.NoAccountError
            // falls to the else branch and throws; the cast is unchecked.
            return when (T::class) {
                AccountError::class -> AccountPresentableErrorFactory(context)
                NetworkError::class -> NetworkPresentableErrorFactory(context)
                else -> throw UnknownError()
            } as PresentableErrorFactory<T>
        }
    }
}
