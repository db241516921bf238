/*
 * Three load modes, of which only CACHE and REMOTE have Boolean equivalents.
 */
package com.elterel.unitedrentals.urshared.data.cache

enum class LoadMode {
    CACHE,
    REMOTE,
    CACHE_ALLOW_EXPIRED
}
