/*
 * Declares a contract for services that expose one suspending clear operation, callable only from
 * a coroutine or another suspend function.
 */
package com.elterel.unitedrentals.urshared.app

interface ClearableService {
    suspend fun clear()
}
