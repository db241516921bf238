/*
 * Room DAO for the Account table. Account rows are written with replace-on-conflict. At most one
 * row should carry isDefault = 1, and the default is moved as a clear-then-set pair inside one
 * transaction.
 */
package com.elterel.unitedrentals.urshared.profile.data.datasource.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface AccountDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(account: AccountEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(accounts: List<AccountEntity>)

    /**
     * Moves the default flag to the given account: the old default is cleared first.
     */
    @Transaction
    suspend fun updateDefaultAccount(accountId: String) {
        // The clear has to run before the set: in the other order, the clear's "WHERE isDefault =
        // 1" would also reset the account that was just marked.
        clearDefaultAccount()
        setDefaultAccount(accountId)
    }

    @Query("SELECT * FROM Account")
    suspend fun getAll(): List<AccountEntity>

    /**
     * Returns null when no row is flagged as default. LIMIT 1 picks a single row even if several
     * are flagged.
     */
    @Query("SELECT * FROM Account WHERE isDefault = 1 LIMIT 1")
    suspend fun getDefault(): AccountEntity?

    @Query("SELECT id, lastUsed FROM Account WHERE lastUsed IS NOT NULL")
    suspend fun getAllLastUsedTimestamps(): List<AccountLastUsedTimestamp>

    @Query("DELETE FROM Account")
    suspend fun deleteAll()

    /**
     * Keeps the default account's row and deletes every other row.
     */
    @Query("DELETE FROM Account WHERE isDefault = 0")
    suspend fun deleteAllNotDefault()

    @Query("UPDATE Account SET isDefault = 0 WHERE isDefault = 1")
    suspend fun clearDefaultAccount()

    /**
     * If no row has this id, nothing is updated. After the clear in updateDefaultAccount, no
     * account is then the default.
     */
    @Query("UPDATE Account SET isDefault = 1 WHERE id = :accountId")
    suspend fun setDefaultAccount(accountId: String)

    @Query("UPDATE Account SET lastUsed = :timestamp WHERE id = :accountId")
    suspend fun updateLastUsed(accountId: String, timestamp: Long)
}
