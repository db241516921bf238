/*
 * Maps network errors to user-facing messages: ServerError and InvalidData each get their own
 * string resource, and other NetworkError subtypes map to null.
 */
package com.elterel.unitedrentals.util.errorscreen.factories

import android.content.Context

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.core.errors.URPresentableError
import com.elterel.unitedrentals.data.error.NetworkError

class NetworkPresentableErrorFactory(context: Context) :
        PresentableErrorFactory<NetworkError>(context) {

    override fun createPresentableError(throwable: NetworkError): URPresentableError? {
        return when (throwable) {
            is NetworkError.ServerError -> {
                URPresentableError(context.resources.getString(R.string.login_error_server_issue))
            }
            is NetworkError.InvalidData -> {
                // Only InvalidData passes isErrorFrameVisible = true; the ServerError branch
                // leaves that argument at its default.
                URPresentableError(
                        context.resources.getString(R.string.login_error_default),
                        isErrorFrameVisible = true)
            }
            else -> {
                // Unhandled subtypes give null.
                null
            }
        }
    }
}
