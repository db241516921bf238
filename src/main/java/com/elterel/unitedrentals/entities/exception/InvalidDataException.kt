/*
 * Data exception with a nullable detail and an optional inner throwable that defaults to null.
 */
package com.elterel.unitedrentals.entities.exception

data class InvalidDataException(override val detail: String?, val innerException: Throwable? = null) : UrException(detail = detail)
