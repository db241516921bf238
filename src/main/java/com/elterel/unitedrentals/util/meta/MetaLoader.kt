/*
 * Looks up a string configuration value by key, returning null when absent.
 */
package com.elterel.unitedrentals.util.meta

interface MetaLoader {
    fun getValue(key: String): String?
}
