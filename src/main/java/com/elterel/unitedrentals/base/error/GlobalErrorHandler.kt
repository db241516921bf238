/*
 * Routes a failure to one of the caller's callbacks and maps raw exceptions to app exceptions.
 * handle swaps in OutOfNetworkError when the network checker reports no connection or the error is
 * a KMP no-internet error, then dispatches on type. Its message branches fall back to the default
 * callback when their callback is null or the factory throws. isUnAuthorized, used by both handle
 * and handleGlobalException, notifies the session-expired notifier whenever it returns true.
 */
package com.elterel.unitedrentals.base.error

import com.elterel.unitedrentals.bus.token.SessionExpiredEventNotifier
import com.elterel.unitedrentals.entities.exception.HttpClientException
import com.elterel.unitedrentals.entities.exception.InvalidDataException
import com.elterel.unitedrentals.entities.exception.NoAccountFoundException
import com.elterel.unitedrentals.entities.exception.NoHostException
import com.elterel.unitedrentals.entities.exception.UrException
import com.elterel.unitedrentals.login.shared.AccessRestrictedChecker
import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException as KmpUrException

import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.UnknownHostException

open class GlobalErrorHandler(
    private val errorFactory: ClientExceptionMessageFactory,
    private val networkChecker: NetworkChecker,
    private val sessionExpiredEventNotifier: SessionExpiredEventNotifier,
    private val accessRestrictedChecker: AccessRestrictedChecker
) : ErrorHandler {
    /**
     * Handles error according to the type of error.
     * It ensures that it would try to handle the error to the specific callback.
     */
    override fun handle(
        error: Throwable,
        errorMessageCallback: ((String) -> Unit)?,
        defaultErrorCallback: (Throwable) -> Unit,
        noAccountErrorCallback: ((Throwable) -> Unit)?,
        outOfNetworkErrorCallback: ((String) -> Unit)?
    ) {
        // An HTTP 401 received while offline is therefore handled as out-of-network, not as
        // unauthorized.
        val finalError = if (networkChecker.isNetworkAvailable()&&!isKmpConnectionError(error)) {
            error
        } else {
            OutOfNetworkError()
        }
        // Runs for every error, with the incoming error even when it was replaced.
        accessRestrictedChecker.checkIfAccessRestrictedError(error)
        when (finalError) {
            is OutOfNetworkError -> {
                (outOfNetworkErrorCallback ?: errorMessageCallback).handleOutOfNetwork(error, defaultErrorCallback)
            }
            is HttpClientException -> {
                // isUnAuthorized is evaluated first, so a 401 notifies session expiry even when
                // noAccountErrorCallback is null and the message path is taken.
                if (isUnAuthorized(error) && noAccountErrorCallback != null) {
                    noAccountErrorCallback(error)
                } else {
                    errorMessageCallback.handleHttpClientException(defaultErrorCallback, finalError)
                }
            }
            is NoAccountFoundException -> {
                // invoke yields Unit when the callback exists, so defaultErrorCallback runs only
                // if it is null; no session-expired notification happens here.
                noAccountErrorCallback?.invoke(error) ?: defaultErrorCallback(error)
            }
            else -> defaultErrorCallback(error)
        }
    }

    private fun ((String) -> Unit)?.handleOutOfNetwork(
        error: Throwable,
        defaultErrorCallback: (Throwable) -> Unit
    ) {
        // requireNotNull throws when neither callback was given, and the catch passes the incoming
        // error, not OutOfNetworkError, to defaultErrorCallback.
        try {
            requireNotNull(this).invoke(errorFactory.createOutOfNetworkError())
        } catch (e: Exception) {
            defaultErrorCallback(error)
        }
    }

    private fun ((String) -> Unit)?.handleHttpClientException(
        defaultErrorCallback: (Throwable) -> Unit,
        error: HttpClientException
    ) {
        // Catches both a null callback and CannotMatchClientExceptionCode from the factory, so an
        // unmapped code such as "500" reaches defaultErrorCallback.
        try {
            requireNotNull(this).invoke(errorFactory.create(error))
        } catch (e: Exception) {
            defaultErrorCallback(error)
        }
    }

    override fun isUnAuthorized(throwable: Throwable) : Boolean {
        val result = (throwable is HttpClientException && throwable.code == "401")
                || throwable is NoAccountFoundException
                || isKmpSessionExpired(throwable)
        if (result) {
            sessionExpiredEventNotifier.notify()
        }
        return result
    }

    override fun handleGlobalException(error: Throwable): UrException {
        // Called only for its notification side effect; the result is discarded.
        isUnAuthorized(error)
        return when (error) {
            is UnknownHostException -> NoHostException()
            is ConnectException -> NoHostException()
            is NoRouteToHostException -> NoHostException()
            else -> InvalidDataException(error.message, error)
        }
    }

    private fun isKmpConnectionError(error: Throwable): Boolean {
        return error is KmpUrException && error.errorType == ErrorType.NO_INTERNET
    }

    private fun isKmpSessionExpired(error: Throwable): Boolean {
        // Looks one level deep: an InvalidDataException wrapping a KMP SESSION_EXPIRED error gives
        // true, but the same error wrapped twice gives false.
        return if (isErrorSessionExpired(error)) {
            true
        } else if (error is InvalidDataException && error.innerException != null) {
            isErrorSessionExpired(error.innerException!!)
        } else {
            false
        }
    }

    private fun isErrorSessionExpired(error: Throwable): Boolean {
        return error is KmpUrException && error.errorType == ErrorType.SESSION_EXPIRED
    }
}
