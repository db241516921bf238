/*
 * Base runtime exception carrying a code, an endpoint and a detail, which becomes the message.
 */
package com.elterel.unitedrentals.entities.exception

open class UrException(
    open val code: String = "",
    open val endPoint: String = "",
    open val detail: String? = ""
) : RuntimeException(detail)
