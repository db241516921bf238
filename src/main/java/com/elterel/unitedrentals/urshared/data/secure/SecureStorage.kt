/*
 * Key-value contract with string keys. getByKey returns null when no value is stored.
 */
package com.elterel.unitedrentals.urshared.data.secure

interface SecureStorage<VALUE> {
    abstract fun set(key: String, value: VALUE)
    abstract fun getByKey(key: String): VALUE?
    abstract fun clear()
}
