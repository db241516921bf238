/*
 * A single-method feature switch; as a fun interface, callers can pass a lambda.
 */
package com.elterel.unitedrentals.urshared.digitalkeys.provider

fun interface DigitalKeysConfigProvider {
    fun isDigitalKeysEnabled(): Boolean
}
