package com.elterel.unitedrentals.urshared.ui.dashboard

import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException

import java.util.concurrent.CancellationException

/*
 * Checks if the exception is a cancellation exception.
 *
 * Two types of cancellation exception are recognized:
 *   1) java.util.concurrent.CancellationException
 *   2) UrException with errorType = ErrorType.REQUEST_CANCELLED
 */
fun Throwable.isCancellationException(): Boolean = this is CancellationException || (this is UrException && this.errorType == ErrorType.REQUEST_CANCELLED)
