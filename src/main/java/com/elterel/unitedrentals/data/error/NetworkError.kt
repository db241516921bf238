/*
 * Closed set of network failure kinds, each a singleton Throwable that can be thrown or matched
 * exhaustively.
 */
package com.elterel.unitedrentals.data.error

sealed class NetworkError : Throwable() {
    object InvalidData : NetworkError()
    object ServerError : NetworkError()
    object Unauthorized : NetworkError()
    object TimedOut : NetworkError()
    object ServerTimedOut : NetworkError()
    object NoInternetConnection : NetworkError()

    /**
     * Each singleton has its own copy, starting at 0.
     */
    private var statusCode: Int = 0

    fun getStatusCode() = this.statusCode
}
