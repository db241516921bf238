/*
 * Data exception holding an error code, endpoint, method name and the wrapped exception; its
 * message is passed to the base class as the detail.
 */
package com.elterel.unitedrentals.entities.exception

data class HttpClientException(
    override val code: String = "",
    override val endPoint: String = "",
    override val message: String = "",
    val innerException: Exception,
    val method: String = ""
) : UrException(code, endPoint, message)
