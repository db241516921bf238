/*
 * Serves an account's invoices from an in-memory map keyed by InvoiceId, which the subclass's
 * getInvoices fills as a whole. getAll passes getInvoices to the inherited load, along with the
 * caller's LoadMode and the account id. getById checks the cache first and does a remote getAll
 * only on a miss.
 */
package com.elterel.unitedrentals.urshared.invoices.repository

import com.elterel.unitedrentals.urshared.app.LogLevel
import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.app.utils.SharedTimeProvider
import com.elterel.unitedrentals.urshared.data.DefaultDataExpirationChecker
import com.elterel.unitedrentals.urshared.data.cache.LoadMode
import com.elterel.unitedrentals.urshared.data.inmemory.CancelableExpiringCacheRepository
import com.elterel.unitedrentals.urshared.data.inmemory.InMemoryHashMapCache
import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceId

abstract class InvoicesRepository(
    private val cache: InMemoryHashMapCache<InvoiceId, Invoice>,
    timeProvider: SharedTimeProvider,
    expirationChecker: DefaultDataExpirationChecker,
    sharedLogger: SharedLogger,
) : CancelableExpiringCacheRepository<HashMap<InvoiceId, Invoice>>(
    expirationChecker, timeProvider, cache, sharedLogger, ownsFetchLifecycle = true
) {

    override fun shouldFetch(forceFetch: Boolean): Boolean {
        // A fetch is needed when it is forced, when the cache has never been filled, or when it
        // has expired; any one of these is enough.
        return forceFetch || !cache.isInitialized() || isExpired()
    }

    suspend fun getAll(accountId: String, loadMode: LoadMode): List<Invoice> {
        sharedLogger.log(LogLevel.VERBOSE, "Invoices", "${this::class.simpleName} getAll: $loadMode")
        return load(
            remoteLoad = { getInvoices(accountId) },
            mode = loadMode,
            additionalIdentifier = accountId
        ).values.toList()
    }

    suspend fun getById(id: InvoiceId, accountId: String): Invoice? {
        findCached(id)?.let {
            return it
        }

        // Forces a remote reload of the account's whole list. The returned list is ignored and the
        // id is looked up again through findCached, which returns null if it is still absent.
        getAll(accountId, LoadMode.REMOTE)

        return findCached(id)
    }

    private suspend fun findCached(id: InvoiceId): Invoice? {
        // Get by id from the cache
        cache.getValue(id)?.let {
            return it
        }

        // Get by composed id from the stored map
        val idComposed = id.composedId
        // A linear fallback scan on composedId, so an id that differs as a map key but shares its
        // composedId still finds its invoice.
        cache.loadFromCache()?.values?.find { it.invoiceId.composedId == idComposed }?.let {
            return it
        }

        return null
    }

    abstract suspend fun getInvoices(accountId: String):  HashMap<InvoiceId, Invoice>
}
