/*
 * Contract for saving, listing and clearing recorded exception messages.
 */
package com.elterel.unitedrentals.data.error

import com.elterel.unitedrentals.entities.exception.ExceptionMessage

interface ExceptionMessageRepository {
    fun save(message: ExceptionMessage)
    fun getAll(): List<ExceptionMessage>
    fun clear()
}
