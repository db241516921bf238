/*
 * Declares storing, reading and clearing one token string, with the storage mechanism left to
 * implementations.
 */
package com.elterel.unitedrentals.urshared.data.network

interface MobileDalTokenStorage {
    fun store(token: String)
    fun get(): String
    fun clear()
}
