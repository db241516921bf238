/*
 * Thin service layer that forwards dictionary lookups to the shared cache.
 */
package com.elterel.unitedrentals.urshared.dictionaries.service

import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.branches.service.DictionaryItem
import com.elterel.unitedrentals.urshared.dictionaries.repository.DictionaryCache
import java.util.concurrent.CancellationException

class DictionariesService(
    private val dictionaryCache: DictionaryCache
) {
    /**
     * Declares these exceptions for Java callers; waiting on the cache lock can end in
     * CancellationException.
     */
    @Throws(
        UrException::class,
        CancellationException::class,
    )
    /**
     * Calls the DictionaryCache object itself, which, as a singleton, is the same instance as the
     * injected dictionaryCache.
     */
    suspend fun getDictionaryItems(dictionaryCode: String): List<DictionaryItem> {
        return DictionaryCache.getDictionaryItems(dictionaryCode)
    }
}
