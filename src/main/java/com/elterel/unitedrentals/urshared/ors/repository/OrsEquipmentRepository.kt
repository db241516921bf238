/*
 * Builds the URL for an equipment item, picking an Australia hire URL, an authenticated URL, or an
 * unauthenticated URL that needs a newly loaded ORS token. The account id is passed to both
 * non-Australia branches. On the token path, a remote result is loaded and mapped, and its value
 * goes to the factory. The other methods pass domain and login URL lookups straight to the
 * factory.
 */
package com.elterel.unitedrentals.urshared.ors.repository

import com.elterel.unitedrentals.urshared.ors.data.datasource.GetOrsTokenRemoteDataSource
import com.elterel.unitedrentals.urshared.ors.data.datasource.OrsUrlFactory
import com.elterel.unitedrentals.urshared.ors.data.datasource.mapper.OrsTokenResultMapper
import com.elterel.unitedrentals.urshared.ors.entity.OrsResult
import com.elterel.unitedrentals.urshared.profile.repository.AccountRepository

class OrsEquipmentRepository(
    private val getOrsTokenRemoteDataSource: GetOrsTokenRemoteDataSource,
    private val orsUrlFactory: OrsUrlFactory,
    private val orsTokenResultMapper: OrsTokenResultMapper,
    private val accountRepository: AccountRepository
) {

    suspend fun getUrl(itemUrl: String, isOrs: Boolean, isAuthenticated: Boolean): OrsResult.Url {
        // This runs before the branch is chosen, so the id is fetched even when the Australia
        // branch does not use it.
        val accountId = accountRepository.getId()
        return when {
            // The Australia check comes first, so it wins over the authentication state and
            // ignores itemUrl and isOrs.
            orsUrlFactory.isAustraliaAccount() -> {
                orsUrlFactory.getAuHireUrl()
            }
            isAuthenticated -> {
                orsUrlFactory.getUrlForAuthenticateUserResult(itemUrl, isOrs, accountId)
            }
            else -> {
                // Unauthenticated users get a fresh ORS token appended to the URL
                val token = orsTokenResultMapper.map(
                    getOrsTokenRemoteDataSource.load(GetOrsTokenRemoteDataSource.Params())
                ).value
                orsUrlFactory.getUrlForUnAuthenticateUserResult(
                    accountId,
                    itemUrl,
                    isOrs,
                    token
                )
            }
        }
    }

    suspend fun getMobileDomainUrl(): String {
        return orsUrlFactory.getMobileDomainUrl()
    }

    suspend fun getDomainUrl(): String {
        return orsUrlFactory.getDomainUrl()
    }

    suspend fun getLoginUrl(): String {
        return orsUrlFactory.getLoginUrl()
    }
}
