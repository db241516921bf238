/*
 * Contract for a token source: a suspending fetch, a locally readable value, and clear.
 */
package com.elterel.unitedrentals.urshared.data.network

interface TokenStorage {
    suspend fun fetch(): String
    val local: String
    fun clear()
}
