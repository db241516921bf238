/*
 * Serves an account's onsite contacts as a map keyed by contact id, fetched from the remote
 * source, converted by the mapper and held by the inherited expiring cache, plus a separate per-id
 * cache for single lookups. Both public lookups go through the private getAll, which hands a
 * remote loader and a load mode to the inherited load. getById also copies any contact it finds
 * into the per-id cache. addContactToCache writes to both caches, and clear empties both.
 */
package com.elterel.unitedrentals.urshared.onsitecontacts.repository

import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.app.utils.SharedTimeProvider
import com.elterel.unitedrentals.urshared.data.DefaultDataExpirationChecker
import com.elterel.unitedrentals.urshared.data.cache.LoadMode
import com.elterel.unitedrentals.urshared.data.inmemory.ExpiringCacheRepository
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account
import com.elterel.unitedrentals.urshared.onsitecontacts.data.cache.OnsiteContactsInMemoryCache
import com.elterel.unitedrentals.urshared.onsitecontacts.data.cache.OnsiteContactsInMemoryHashMapCache
import com.elterel.unitedrentals.urshared.onsitecontacts.data.remote.OnsiteContactsRemoteDataSource
import com.elterel.unitedrentals.urshared.onsitecontacts.data.remote.mapper.OnsiteContactMapper
import com.elterel.unitedrentals.urshared.onsitecontacts.entity.OnsiteContact
import com.elterel.unitedrentals.urshared.onsitecontacts.entity.OnsiteContactId

class OnsiteContactsRepository(
    private val hashMapCache: OnsiteContactsInMemoryHashMapCache,
    private val onsiteContactsRemoteDataSource: OnsiteContactsRemoteDataSource,
    private val onsiteContactsMapper: OnsiteContactMapper,
    expirationChecker: DefaultDataExpirationChecker,
    sharedTimeProvider: SharedTimeProvider,
    cache: OnsiteContactsInMemoryCache,
    sharedLogger: SharedLogger,
) : ExpiringCacheRepository<HashMap<OnsiteContactId, OnsiteContact>>(
    expirationChecker,
    sharedTimeProvider,
    cache,
    sharedLogger,
) {

    suspend fun getAll(account: Account?, loadMode: LoadMode): HashMap<OnsiteContactId, OnsiteContact> {
        // A null account, or an account with a null id, falls back to the fixed key
        // "NO_ACCOUNT_ID" rather than failing, and a null country is passed on as is.
        val value = account?.id?.value ?: "NO_ACCOUNT_ID"
        return getAll(value, loadMode, account?.country)
    }

    private suspend fun getAll(accountId: String, loadMode: LoadMode, countryCode: String?) =
        load(
            {
                // associateBy builds a LinkedHashMap, which is a HashMap
                getFromRemote(accountId, countryCode).associateBy { it.id } as HashMap<OnsiteContactId, OnsiteContact>
            },
            loadMode
        )

    suspend fun getById(account: Account?, id: OnsiteContactId): OnsiteContact? {
        // Unlike getAll, a null account or account id throws IllegalStateException here.
        val accountId = account?.id?.value
            ?: throw IllegalStateException("Required value was null.")
        val country = account.country
        val inMemoryContact = hashMapCache.getValue(id)
        // A contact found in the per-id cache is returned directly. On a miss, an expired state
        // forces a REMOTE reload of the full map, and an unexpired one uses CACHE mode.
        return if (inMemoryContact == null && isExpired()) {
            getAllAndStoreInCache(accountId, id, LoadMode.REMOTE, country)
        } else {
            // The return inside the elvis gives the same value as the else branch would, so a
            // cache miss here means a CACHE-mode full load.
            inMemoryContact ?: return getAllAndStoreInCache(accountId, id, LoadMode.CACHE, country)
        }
    }

    private suspend fun getFromRemote(
        accountId: String,
        countryCode: String?
    ) =
        onsiteContactsRemoteDataSource.load(OnsiteContactsRemoteDataSource.Params(accountId))
            .let { onsiteContactsMapper.toDomainList(it, countryCode) }

    /**
     * Loads the full map and picks out the id; if the id is absent, this returns null and the
     * per-id cache is left unchanged.
     */
    private suspend fun getAllAndStoreInCache(
        accountId: String,
        id: OnsiteContactId,
        loadMode: LoadMode,
        countryCode: String?
    ) = getAll(accountId, loadMode, countryCode)[id]?.also { hashMapCache.put(id, it) }

    suspend fun addContactToCache(contact: OnsiteContact) {
        // If loadFromCache gives null, the method returns early and neither cache receives the
        // contact.
        val cachedContacts = loadFromCache() ?: return
        cachedContacts[contact.id] = contact
        hashMapCache.put(contact.id, contact)
        putAllLocal(cachedContacts)
    }

    /**
     * Expires, then empties the per-id cache, before the base class clears its own cache.
     */
    public override suspend fun clear() {
        expire()
        hashMapCache.clearCache()
        super.clear()
    }
}
