/*
 * Stores a terms-acceptance flag for each email through the DAO. Emails are trimmed and lowercased
 * before insert, lookup and delete, so reads and deletes match what was written.
 */
package com.elterel.unitedrentals.urshared.profile.repository

import com.elterel.unitedrentals.urshared.profile.data.datasource.local.PendingTermsAcceptanceDao
import com.elterel.unitedrentals.urshared.profile.data.datasource.local.PendingTermsAcceptanceEntity

class PendingTermsAcceptanceRepository(private val dao: PendingTermsAcceptanceDao) {

    suspend fun upsert(email: String, accepted: Boolean) {
        dao.insert(PendingTermsAcceptanceEntity(email.normalized(), accepted))
    }

    suspend fun getByEmail(email: String): PendingTermsAcceptanceEntity? {
        return dao.getByEmail(email.normalized())
    }

    suspend fun getAll(): List<PendingTermsAcceptanceEntity> {
        return dao.getAll()
    }

    suspend fun deleteByEmail(email: String) {
        dao.deleteByEmail(email.normalized())
    }


    /**
     * Deletes the entity as given, without normalizing any email.
     */
    suspend fun clear(entity: PendingTermsAcceptanceEntity) {
        dao.delete(entity)
    }

    private fun String.normalized() = trim().lowercase()
}
