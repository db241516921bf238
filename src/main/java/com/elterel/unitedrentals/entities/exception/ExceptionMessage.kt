/*
 * Plain data holder pairing a Long timestamp with message text; it is not throwable.
 */
package com.elterel.unitedrentals.entities.exception

data class ExceptionMessage(val dateTimestamp: Long, val message: String)
