/*
 * Describes a string key-value store read with get and written with set.
 */
package com.elterel.unitedrentals.util.analytics

interface Bundler {
    fun get(key: String): String?

    fun set(key: String, value: String?)
}
