/*
 * Builds per-account shelf keys for rental lists and rental details as "prefix-id-accountId",
 * using the default account from accountRepository. Both prefixes start with "Prefix_", so
 * clearCache removes these entries. Without a default account the key is the empty string.
 */
package com.elterel.unitedrentals.data.cache

import com.elterel.unitedrentals.entities.accounts.AccountRepository

open class CacheIdFactory(private val accountRepository: AccountRepository) {

    open fun createForRentalsEntities(id: String): String {
        return createIdOrEmpty("Prefix_rental_entities", id)
    }

    open fun createForRentalDetails(rentalId: String): String {
        return createIdOrEmpty("Prefix_rental_details_entities", rentalId)
    }

    /**
     * For example, id "77" with account id "A1" gives "Prefix_rental_details_entities-77-A1".
     */
    private fun createIdOrEmpty(prefix: String, id: String): String {
        val defaultAccount = accountRepository.getDefaultAccount()
        return defaultAccount?.let { account ->
            createCacheId(
                prefixKey = prefix,
                itemKey = id,
                userId = account.id.value
            )
        } ?: ""
    }

    private fun createCacheId(prefixKey: String, itemKey: String, userId: String) =
        "$prefixKey-$itemKey-$userId"
}
