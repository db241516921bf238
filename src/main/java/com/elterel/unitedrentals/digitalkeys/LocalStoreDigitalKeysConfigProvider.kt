/*
 * Reports the digital keys feature as enabled exactly when the local store's
 * isDigitalKeysMockEnabled flag is true.
 */
package com.elterel.unitedrentals.digitalkeys

import com.elterel.unitedrentals.data.cache.LocalStore
import com.elterel.unitedrentals.urshared.digitalkeys.provider.DigitalKeysConfigProvider

class LocalStoreDigitalKeysConfigProvider(
    private val localStore: LocalStore,
) : DigitalKeysConfigProvider {
    override fun isDigitalKeysEnabled(): Boolean = localStore.isDigitalKeysMockEnabled
}
