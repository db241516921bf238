/*
 * Data exception whose required non-null detail also becomes the RuntimeException message.
 */
package com.elterel.unitedrentals.entities.exception

data class BadRequestException(override val detail: String) : UrException(detail = detail)
