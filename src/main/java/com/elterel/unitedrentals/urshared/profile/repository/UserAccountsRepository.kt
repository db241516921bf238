/*
 * Keeps a user's accounts in step across the account search service, a local account table, a
 * default-account cache, per-profile last-used and favourite tables, and a remote favourites
 * store. Searched accounts are mapped, then written locally while their stored last-used
 * timestamps are kept. Every local favourite change sets the profile's dirty flag before pushing
 * the full list. A successful push or pull clears the flag, and a failed one leaves it for the
 * next sync to act on. One mutex orders favourite writes and syncs per repository instance.
 */
package com.elterel.unitedrentals.urshared.profile.repository

import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.feature.accounts.data.cache.SearchAccountsCache
import com.elterel.unitedrentals.urshared.feature.accounts.data.datasource.AccountSearchDataSource
import com.elterel.unitedrentals.urshared.feature.accounts.data.datasource.mapper.AccountMapper
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId
import com.elterel.unitedrentals.urshared.profile.data.datasource.cache.DefaultAccountCache
import com.elterel.unitedrentals.urshared.profile.data.datasource.entity.ProfileId
import com.elterel.unitedrentals.urshared.profile.data.datasource.local.AccountDao
import com.elterel.unitedrentals.urshared.profile.data.datasource.local.AccountEntityMapper
import com.elterel.unitedrentals.urshared.profile.data.datasource.local.FavouriteAccountDao
import com.elterel.unitedrentals.urshared.profile.data.datasource.local.FavouriteAccountEntity
import com.elterel.unitedrentals.urshared.profile.data.datasource.local.FavouriteSyncStateDao
import com.elterel.unitedrentals.urshared.profile.data.datasource.local.FavouriteSyncStateEntity
import com.elterel.unitedrentals.urshared.profile.data.datasource.local.LastUsedAccountDao
import com.elterel.unitedrentals.urshared.profile.data.datasource.local.LastUsedAccountEntity
import com.elterel.unitedrentals.urshared.profile.data.datasource.remote.FavouriteAccountsRemoteDataSource
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.time.Clock

class UserAccountsRepository(
    private val dataSource: AccountSearchDataSource,
    private val mapper: AccountMapper,
    private val defaultAccountCache: DefaultAccountCache,
    private val accountDao: AccountDao,
    private val accountEntityMapper: AccountEntityMapper,
    private val lastUsedAccountDao: LastUsedAccountDao,
    private val favouriteAccountDao: FavouriteAccountDao,
    private val favouriteSyncStateDao: FavouriteSyncStateDao,
    private val favouriteAccountsRemoteDataSource: FavouriteAccountsRemoteDataSource,
    private val searchAccountsCache: SearchAccountsCache,
    private val sharedLogger: SharedLogger,
) {
    /**
     * Held by add, remove, sync and pull so that table changes and dirty-flag updates never
     * interleave. Kotlin's Mutex is not reentrant, so the private sync helpers run inside it and
     * must never lock it again.
     */
    private val favouriteSyncMutex = Mutex()
    /**
     * Sends all ids as one comma-joined query, so ids "A1" and "B2" become "A1,B2". The mapped
     * list is saved locally before it is returned.
     */
    suspend fun getUserAccounts(ids: List<AccountId>) = dataSource
        .load(AccountSearchDataSource.Params("${ids.joinToString(SEPARATOR) { it.value }}"))
        .let { mapper.mapSearchResult(it) }.also { newAccuntList ->
            saveAccounts(newAccuntList)
        }

    /**
     * Replaces the account table with the given list but keeps local last-used data. Stored X
     * (lastUsed 100), Y (none) and Z (lastUsed 50), saved with new list X and W, leave X with 100,
     * W with none and Z reinserted unchanged; Y is dropped.
     */
    suspend fun saveAccounts(accounts: List<Account>) {
        val lastUsedTimestampsMap = accountDao.getAllLastUsedTimestamps()
            .associate { it.id to it.lastUsed }

        val newAccountIds = accounts.map { it.id.value }.toSet()
        // Both reads must come before deleteAll, or the timestamps and stale rows would already be
        // gone.
        val staleLastUsedEntities = accountDao.getAll()
            .filter { it.lastUsed != null && it.account.id !in newAccountIds }

        accountDao.deleteAll()

        // The copy keeps every mapped field and only puts back the stored timestamp.
        val entitiesWithLastUsed = accounts.map { account ->
            val entity = accountEntityMapper.mapToEntity(account)
            val lastUsed = lastUsedTimestampsMap[account.id.value]
            if (lastUsed != null) {
                entity.copy(lastUsed = lastUsed)
            } else {
                entity
            }
        }

        accountDao.insertAll(entitiesWithLastUsed)

        // Re-adds rows that were used before but are missing from the new list, so last-used
        // history survives a refresh.
        if (staleLastUsedEntities.isNotEmpty()) {
            accountDao.insertAll(staleLastUsedEntities)
        }
    }

    /**
     * The cache is written first. The insert comes before updateDefaultAccount so a row with this
     * id exists when the default is marked.
     */
    suspend fun saveAsDefault(account: Account) {
        defaultAccountCache.saveToCache(account)
        accountDao.insert(accountEntityMapper.mapToEntity(account))
        accountDao.updateDefaultAccount(account.id.value)
    }

    /**
     * Reads the cache first and falls back to the stored default row, which then refills the
     * cache. Returns null when neither has one.
     */
    suspend fun getDefaultAccount(): Account? {
        if (defaultAccountCache.hasCachedData()) {
            return defaultAccountCache.loadFromCache()
        }

        val entity = accountDao.getDefault() ?: return null
        val account = accountEntityMapper.mapFromEntity(entity)
        defaultAccountCache.saveToCache(account)
        return account
    }

    suspend fun getCachedUserAccounts(): List<Account> {
        val accounts = accountDao.getAll()
        val defaultAccount = defaultAccountCache.loadFromCache()

        return accounts.map { entity ->
            val account = accountEntityMapper.mapFromEntity(entity)
            // isDefault comes from the cache only. When the cache holds no account, the right side
            // is null, so no row with an id is marked default.
            account.isDefault = entity.account.id == defaultAccount?.id?.value
            account
        }
    }

    suspend fun getCachedEmployeeAccounts(profileId: ProfileId): List<Account> {
        val lastUsedAccounts = getUserLastUsedAccounts(profileId)
        val cachedAccounts = searchAccountsCache.loadFromCache() ?: emptyList()

        // distinctBy keeps the first copy of each id, so a last-used entry wins over the
        // search-cache copy and the newest-first order stays in front.
        return (lastUsedAccounts + cachedAccounts).distinctBy { it.id.value }
    }

    /**
     * false keeps the default row and its cache; true empties both.
     */
    suspend fun clearAccounts(withDefaultAccountCache: Boolean) {
        if (withDefaultAccountCache.not()) {
            accountDao.deleteAllNotDefault()
        } else {
            defaultAccountCache.clearCache()
            accountDao.deleteAll()
        }
    }

    suspend fun cacheAccounts(accounts: List<Account>) {
        // find takes the first account flagged default; the list is not cleared before inserting.
        val defaultAccount = accounts.find { it.isDefault }
        if (defaultAccount != null) {
            defaultAccountCache.saveToCache(defaultAccount)
        }
        accountDao.insertAll(accounts.map(accountEntityMapper::mapToEntity))
    }

    suspend fun updateLastUsed(accountId: AccountId, timestamp: Long) {
        accountDao.updateLastUsed(accountId.value, timestamp)
    }

    suspend fun getLastUsedTimestamps(): Map<AccountId, Long> {
        return accountDao.getAllLastUsedTimestamps()
            .associate { AccountId(it.id) to it.lastUsed }
    }

    /**
     * Caps each profile's list at MAX_SIZE by dropping one oldest row first: with 20 stored, one
     * is deleted and the insert brings it back to 20. The timestamp is in epoch seconds.
     */
    suspend fun saveLastUsedAccount(account: Account, profileId: ProfileId) {
        val accountEntity = accountEntityMapper.mapToEntity(account)
        val currentSize = lastUsedAccountDao.getSize(profileId.value)

        if (currentSize >= MAX_SIZE) {
            lastUsedAccountDao.deleteOldest(profileId.value)
        }

        val lastUsedAccountEntity = LastUsedAccountEntity(
            accountEntity.account,
            profileId.value,
            Clock.System.now().epochSeconds,
        )
        lastUsedAccountDao.insert(lastUsedAccountEntity)
    }

    /**
     * Newest first by the stored epoch-second timestamp.
     */
    suspend fun getUserLastUsedAccounts(profileId: ProfileId): List<Account> {
        return lastUsedAccountDao.getAllForProfile(profileId.value)
            .sortedByDescending { it.timestamp }
            .map { accountEntityMapper.mapFromEntity(it.account) }
    }

    /**
     * The flag is set before the push, so if the push fails it stays true and the next
     * syncFavourites pushes again. A successful push clears it.
     */
    suspend fun addFavouriteAccount(account: Account, profileId: ProfileId) {
        favouriteSyncMutex.withLock {
            favouriteAccountDao.insert(
                FavouriteAccountEntity(
                    accountEntityMapper.mapToEntity(account).account,
                    profileId.value,
                    Clock.System.now().epochSeconds,
                ),
            )
            markFavouritesDirty(profileId)
            pushFavouritesToRemote(profileId)
        }
    }

    suspend fun removeFavouriteAccount(accountId: AccountId, profileId: ProfileId) {
        favouriteSyncMutex.withLock {
            favouriteAccountDao.delete(accountId.value, profileId.value)
            markFavouritesDirty(profileId)
            pushFavouritesToRemote(profileId)
        }
    }

    /**
     * Sorted newest favourite first.
     */
    suspend fun getFavouriteAccounts(profileId: ProfileId): List<Account> {
        return favouriteAccountDao.getAllForProfile(profileId.value)
            .sortedByDescending { it.timestamp }
            .map { accountEntityMapper.mapFromEntity(it.account) }
    }

    suspend fun isFavouriteAccount(accountId: AccountId, profileId: ProfileId): Boolean {
        return favouriteAccountDao.isFavourite(accountId.value, profileId.value)
    }

    /**
     * Full sync decision tree: push, merge, or pull as appropriate.
     */
    suspend fun syncFavourites(profileId: ProfileId) {
        favouriteSyncMutex.withLock {
            // null means no sync-state row exists yet for this profile, which is different from
            // false.
            val isDirty = favouriteSyncStateDao.isDirty(profileId.value)
            val localFavourites = favouriteAccountDao.getAllForProfile(profileId.value)
            val hasLocalFavourites = localFavourites.isNotEmpty()

            // A profile whose flag is false pulls even with local favourites, so remote state
            // replaces them; null with an empty table also pulls.
            when {
                // 1. Local modifications pending → push local state to remote
                isDirty == true -> pushFavouritesToRemote(profileId)
                // 2. No record of being in sync + local has favourites → merge
                isDirty == null && hasLocalFavourites -> mergeFavouritesWithRemote(profileId)
                // 3. Otherwise → pull from remote
                else -> pullFavouritesFromRemote(profileId)
            }
        }
    }

    /**
     * Fetches remote state directly.
     * If local has unsaved changes (isDirty), pushes first and pulls only once the push succeeded.
     * Does NOT merge.
     */
    suspend fun pullFavourites(profileId: ProfileId) {
        favouriteSyncMutex.withLock {
            val isDirty = favouriteSyncStateDao.isDirty(profileId.value)
            if (isDirty == true) {
                pushFavouritesToRemote(profileId)
                // Push swallows its errors, so a still-true flag is the only sign it failed.
                // Returning here keeps the pull from overwriting changes that never reached the
                // remote.
                if (favouriteSyncStateDao.isDirty(profileId.value) == true) return@withLock
            }
            pullFavouritesFromRemote(profileId)
        }
    }

    /**
     * Reads one keyed entry and splits its bracketed text: "[A1, B2,]" gives ["A1", "B2"]. A
     * missing result or key gives an empty list. This call does not take the mutex.
     */
    suspend fun getRemoteFavouriteAccountIds(): List<String> {
        val response = favouriteAccountsRemoteDataSource.load(FavouriteAccountsRemoteDataSource.Params.Get)
        val value = response.result?.firstOrNull { it.key == "maxFavoriteCust" }?.value ?: return emptyList()
        return value
            .removeSurrounding("[", "]")
            .split(",")
            .map { it.trim() }
            .filter { it.isNotEmpty() }
    }

    /**
     * Merge: fetch remote IDs, find IDs not in local DB, fetch their full objects
     * from the accounts search API and add to local. Then push combined state to remote.
     * Called when user has local favourites but no clean sync state.
     */
    private suspend fun mergeFavouritesWithRemote(profileId: ProfileId) {
        // Only adds to the local list and never deletes, so it yields the union of both sides.
        try {
            val remoteIds = getRemoteFavouriteAccountIds()

            val localAccounts = favouriteAccountDao.getAllForProfile(profileId.value)
            val localIds = localAccounts.map { it.account.id }.toSet()

            // Remote {A, B} and local {B, C} give missing {A}; after the insert, {A, B, C} is
            // pushed.
            val missingFromLocal = remoteIds.toSet() - localIds
            if (missingFromLocal.isNotEmpty()) {
                val params = AccountSearchDataSource.Params(
                    missingFromLocal.joinToString(SEPARATOR),
                )
                val result = dataSource.load(params)
                val fetchedAccounts = mapper.mapSearchResult(result)

                // Fetched accounts get the current time, so they sort as the newest favourites.
                // Ids the search does not return are not added, and the push that follows sends
                // only what is local.
                for (account in fetchedAccounts) {
                    val accountEntity = accountEntityMapper.mapToEntity(account)
                    favouriteAccountDao.insert(
                        FavouriteAccountEntity(
                            accountEntity.account,
                            profileId.value,
                            Clock.System.now().epochSeconds,
                        ),
                    )
                }
            }

            // Push the full local state (now containing remote + local) to remote
            pushFavouritesToRemote(profileId)
        } catch (exception: Exception) {
            // Any failure in fetching or inserting still ends with the local list pushed.
            sharedLogger.warning(TAG, "Merge favourites failed, falling back to push local", exception)
            pushFavouritesToRemote(profileId)
        }
    }

    /**
     * Pull: replace local favourites with remote state for this profile.
     * Used when local has no pending changes (remote is the source of truth).
     */
    private suspend fun pullFavouritesFromRemote(profileId: ProfileId) {
        // Remote is authoritative: local {A, B} and remote {B, C} delete A and fetch C.
        try {
            val remoteIds = getRemoteFavouriteAccountIds()

            val localFavourites = favouriteAccountDao.getAllForProfile(profileId.value)
            val localIds = localFavourites.map { it.account.id }.toSet()
            val remoteIdsSet = remoteIds.toSet()

            // Equal sets need no search call, but the flag is still written as false, which also
            // creates the row if it was null.
            if (localIds == remoteIdsSet) {
                clearFavouritesDirty(profileId)
                return
            }

            // Remove local favourites that aren't in the remote list
            val toRemove = localIds - remoteIdsSet
            for (id in toRemove) {
                favouriteAccountDao.delete(id, profileId.value)
            }

            // Add remote favourites that aren't in local DB
            val missingFromLocal = remoteIdsSet - localIds
            if (missingFromLocal.isNotEmpty()) {
                val params = AccountSearchDataSource.Params(missingFromLocal.joinToString(SEPARATOR))
                val result = dataSource.load(params)
                val fetchedAccounts = mapper.mapSearchResult(result)

                for (account in fetchedAccounts) {
                    val accountEntity = accountEntityMapper.mapToEntity(account)
                    favouriteAccountDao.insert(
                        FavouriteAccountEntity(
                            accountEntity.account,
                            profileId.value,
                            Clock.System.now().epochSeconds,
                        ),
                    )
                }
            }

            clearFavouritesDirty(profileId)
        } catch (exception: Exception) {
            // The flag is left as it was, so the next sync repeats the decision.
            sharedLogger.warning(TAG, "Pull favourites from remote failed, will retry next sync", exception)
        }
    }

    /**
     * Sends the whole local id list, an empty list if there are none, and not a change set. The
     * flag is cleared only if load returns without throwing.
     */
    private suspend fun pushFavouritesToRemote(profileId: ProfileId) {
        try {
            val localFavourites = favouriteAccountDao.getAllForProfile(profileId.value)
            val accountIds = localFavourites.map { it.account.id }

            // Errors end up in the catch below, so callers learn of a failure only through the
            // flag.
            favouriteAccountsRemoteDataSource.load(FavouriteAccountsRemoteDataSource.Params.Set(accountIds))

            clearFavouritesDirty(profileId)
        } catch (exception: Exception) {
            sharedLogger.warning(TAG, "Push favourites to remote failed, will retry next sync", exception)
        }
    }

    private suspend fun markFavouritesDirty(profileId: ProfileId) {
        // Writes the profile's sync-state row with the flag set to true.
        favouriteSyncStateDao.insert(
            FavouriteSyncStateEntity(profileId.value, isDirty = true),
        )
    }

    private suspend fun clearFavouritesDirty(profileId: ProfileId) {
        // Writes the profile's sync-state row with the flag set to false.
        favouriteSyncStateDao.insert(
            FavouriteSyncStateEntity(profileId.value, isDirty = false),
        )
    }

    /**
     * Empties only the default-account cache; the database rows stay.
     */
    suspend fun clearCache() {
        defaultAccountCache.clearCache()
    }

    /**
     * Deletes every account row, the default included, but leaves the cache, last-used and
     * favourite tables alone.
     */
    suspend fun deleteAccountDao() {
        accountDao.deleteAll()
    }

    companion object {
        private const val TAG = "UserAccountsRepository"
        /**
         * Per-profile cap on last-used entries; SEPARATOR joins ids for every search query.
         */
        const val MAX_SIZE = 20
        const val SEPARATOR = ","
    }
}
