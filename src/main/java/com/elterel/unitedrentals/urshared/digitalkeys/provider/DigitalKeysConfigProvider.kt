package com.elterel.unitedrentals.urshared.digitalkeys.provider

/**
 * Implementations supply the flag; nothing here caches the answer.
 */
interface DigitalKeysConfigProvider {
    fun isDigitalKeysEnabled(): Boolean
}
