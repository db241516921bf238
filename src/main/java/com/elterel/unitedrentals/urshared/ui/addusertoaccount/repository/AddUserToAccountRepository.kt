/*
 * Attaches a user to an account in one of two ways. An existing user is linked by guid through
 * AddUserToAccountsDataSource. Otherwise a new contact is created for the account through
 * CreateContactRemoteDataSource, and its guid is returned. Creation passes both phones through
 * PhoneResolver and maps the response with AddUserMapper, which throws IllegalStateException when
 * the response has no non-null result.
 */
package com.elterel.unitedrentals.urshared.ui.addusertoaccount.repository

import com.elterel.unitedrentals.urshared.onsitecontacts.data.remote.CreateContactRemoteDataSource
import com.elterel.unitedrentals.urshared.onsitecontacts.data.remote.dto.CreateContactRequestDto
import com.elterel.unitedrentals.urshared.profile.entity.PhoneResolver
import com.elterel.unitedrentals.urshared.ui.addusertoaccount.data.AddUserToAccountsDataSource
import com.elterel.unitedrentals.urshared.ui.addusertoaccount.mapper.AddUserMapper
import com.elterel.unitedrentals.urshared.ui.addusertoaccount.ui.UserInfo

class AddUserToAccountRepository(
    private val remoteDataSource: CreateContactRemoteDataSource,
    private val phoneResolver: PhoneResolver,
    private val mapper: AddUserMapper,
    private val addUserToAccountsDataSource: AddUserToAccountsDataSource,
) {
    /**
     * The value returned by load is not used, so the caller gets nothing back.
     */
    suspend fun linkExistingUser(guid: String, accountId: String) {
        addUserToAccountsDataSource
            .load(AddUserToAccountsDataSource.Params(guid, accountId))
    }

    /**
     * The office phone is sent as the request's phone and the personal phone as altPhone, which
     * matches how CheckEmailMapper reads them back.
     */
    suspend fun createAndLinkUser(
        userInfo: UserInfo,
        accountId: String,
        allowPhonePadding: Boolean
    ): String? {
        return mapper.map(
            remoteDataSource.load(
                CreateContactRequestDto(
                    accountId = accountId,
                    firstName = userInfo.firstName,
                    lastName = userInfo.lastName,
                    phone = phoneResolver.resolve(userInfo.officePhone, allowPhonePadding),
                    altPhone = phoneResolver.resolve(userInfo.phone, allowPhonePadding),
                    emailAddress1 = userInfo.email,
                )
            )
        )
    }
}
