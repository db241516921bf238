/*
 * Turns a Throwable into a view-data error of type T and delivers it to a LiveData, a StateFlow or
 * any setter. The two typed overloads only wrap their target in a setter lambda and forward to the
 * setter-based version. That version hands the exception to ErrorHandler and builds the error with
 * the subclass's createError in whichever callback fires. Subclasses tune snack-bar use through
 * isMessageErrorForSnackBar and errorsForSnackBar.
 */
package com.elterel.unitedrentals.common.errors

import androidx.lifecycle.MutableLiveData

import com.elterel.unitedrentals.base.error.ErrorHandler
import com.elterel.unitedrentals.data.base.BaseErrorTypes

import kotlinx.coroutines.flow.MutableStateFlow

abstract class BaseCommonViewDataErrorFactory<T>(
    private val errorHandler: ErrorHandler,
    private val errorParser: BaseErrorParser
) {

    abstract fun createError(
        message: String,
        isReportIssueAvailable: Boolean,
        customTitle: String? = null,
        customMessage: String? = null,
        isForSnackBar: Boolean = true,
        isGeneralError: Boolean = false,
        event: MutableLiveData<T>? = null
    ): T

    fun handleCommonViewDataError(
        exception: Throwable,
        event: MutableLiveData<T>,
        customTitle: String? = null,
        customMessage: String? = null
    ) {
        // postValue allows calls off the main thread; several posts before the main thread runs
        // can leave only the last value delivered.
        handleCommonViewDataError(
            exception,
            { event.postValue(it) },
            customTitle,
            customMessage
        )
    }

    fun handleCommonViewDataError(
        exception: Throwable,
        event: MutableStateFlow<T>,
        customTitle: String? = null,
        customMessage: String? = null
    ) {
        // StateFlow compares by equality, so an error equal to the current value does not emit
        // again.
        handleCommonViewDataError(
            exception,
            { event.value = it },
            customTitle,
            customMessage
        )
    }

    open fun handleCommonViewDataError(
        exception: Throwable,
        setEvent: (T) -> Unit,
        customTitle: String? = null,
        customMessage: String? = null
    ) {
        // Out-of-network errors are never reportable and use isMessageErrorForSnackBar; error
        // messages use createError's defaults without custom title or message. In the default
        // path, errorsForSnackBar returning listOf(TimeoutError) shows a snack bar only when the
        // exception parses to TimeoutError.
        errorHandler.handle(exception,
            outOfNetworkErrorCallback = {
                setEvent(
                    createError(
                        it,
                        isReportIssueAvailable = false,
                        customTitle,
                        customMessage,
                        isForSnackBar = isMessageErrorForSnackBar(),
                        isGeneralError = false,
                        event = null
                    )
                )
            },
            defaultErrorCallback = {
                val message = errorParser.parse(it, customMessage)
                // A null list disables the snack bar; an empty list allows it for every error
                val isForSnackBar =
                    errorsForSnackBar() != null &&
                        (errorsForSnackBar()!!.isEmpty() ||
                            errorParser.isErrorOnList(it, errorsForSnackBar()!!))
                setEvent(
                    createError(
                        message.message,
                        message.isReportable,
                        customTitle,
                        customMessage,
                        isForSnackBar,
                        isGeneralError = false,
                        event = null
                    )
                )
            },
            errorMessageCallback = {
                setEvent(
                    createError(
                        it,
                        isReportIssueAvailable = false,
                        customTitle = null,
                        customMessage = null
                    )
                )
            })
    }

    /**
     * Consulted only for out-of-network errors.
     */
    open fun isMessageErrorForSnackBar() = true

    /**
     * The default empty list sends every default-path error to the snack bar.
     */
    open fun errorsForSnackBar(): List<BaseErrorTypes>? = listOf()
}
