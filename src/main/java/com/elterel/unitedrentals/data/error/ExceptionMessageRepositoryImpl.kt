/*
 * Backs the exception-message repository with the local store, passing saves and clears straight
 * through.
 */
package com.elterel.unitedrentals.data.error

import com.elterel.unitedrentals.data.cache.LocalStore
import com.elterel.unitedrentals.entities.exception.ExceptionMessage

class ExceptionMessageRepositoryImpl(
    private val localStore: LocalStore
) : ExceptionMessageRepository {
    override fun save(message: ExceptionMessage) = localStore.addExceptionMessage(message)

    /**
     * Sorted ascending by dateTimestamp on every call, so the oldest message comes first whatever
     * order the store returns.
     */
    override fun getAll(): List<ExceptionMessage> = localStore.getAllExceptionMessages().sortedBy { it.dateTimestamp }

    override fun clear() = localStore.clearExceptionMessages()
}
