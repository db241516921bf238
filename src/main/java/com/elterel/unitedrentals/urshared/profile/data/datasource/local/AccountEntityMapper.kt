/*
 * Converts between the domain Account and the stored AccountEntity/AccountBaseEntity, copying each
 * field one to one. The AccountId wrapper is unwrapped to its string value on the way in and
 * rebuilt on the way out. lastUsed lives only on the outer entity, so it is handled separately
 * from the embedded fields.
 */
package com.elterel.unitedrentals.urshared.profile.data.datasource.local

import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId

class AccountEntityMapper {

    fun mapToEntity(account: Account): AccountEntity =
        AccountEntity(
            account = AccountBaseEntity(
                id = account.id.value,
                name = account.name,
                email = account.email,
                address1 = account.address1,
                address2 = account.address2,
                city = account.city,
                state = account.state,
                zip = account.zip,
                country = account.country,
                status = account.status,
                creditCardAuthorized = account.creditCardAuthorized,
                isDefault = account.isDefault
            ),
            lastUsed = account.lastUsed
        )

    /**
     * Maps the embedded base first, then copies lastUsed from the outer entity, because the
     * base-only overload does not set lastUsed at all.
     */
    fun mapFromEntity(accountEntity: AccountEntity): Account =
        mapFromEntity(accountEntity.account).copy(lastUsed = accountEntity.lastUsed)

    /**
     * Callers that hold only a base entity get an Account whose lastUsed is not taken from
     * storage.
     */
    fun mapFromEntity(accountEntity: AccountBaseEntity): Account =
        Account(
            id = AccountId(accountEntity.id),
            name = accountEntity.name,
            email = accountEntity.email,
            address1 = accountEntity.address1,
            address2 = accountEntity.address2,
            city = accountEntity.city,
            state = accountEntity.state,
            zip = accountEntity.zip,
            country = accountEntity.country,
            status = accountEntity.status,
            creditCardAuthorized = accountEntity.creditCardAuthorized,
            isDefault = accountEntity.isDefault
        )
}
