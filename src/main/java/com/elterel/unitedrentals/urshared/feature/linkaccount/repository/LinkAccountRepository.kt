/*
 * Sends link and unlink requests through their data sources, first converting the domain parameter
 * objects into data-source parameters. linkAccount reduces the response to its first result entry,
 * while unlinkAccount discards whatever the source returns.
 */
package com.elterel.unitedrentals.urshared.feature.linkaccount.repository

import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId
import com.elterel.unitedrentals.urshared.feature.linkaccount.data.datasource.LinkAccountDataSource
import com.elterel.unitedrentals.urshared.feature.linkaccount.data.datasource.UnlinkAccountDataSource
import com.elterel.unitedrentals.urshared.feature.linkaccount.enitity.LinkAccountResult
import com.elterel.unitedrentals.urshared.profile.entity.ProfileGuid

class LinkAccountRepository(
    private val linkAccountDataSource: LinkAccountDataSource,
    private val unlinkAccountDataSource: UnlinkAccountDataSource
) {

    suspend fun unlinkAccount(params: UnlinkAccountParams) {
        unlinkAccountDataSource.load(
            params.toDataSourceParams()
        )
    }

    /**
     * A null or empty result throws UrException with NO_DATA. Only the first entry is kept, so
     * ["x","y"] yields status "x".
     */
    suspend fun linkAccount(params: LinkAccountParams): LinkAccountResult {
        return linkAccountDataSource.load(
            params.toDataSourceParams()
        ).result?.firstOrNull()?.let {
            LinkAccountResult(it)
        } ?: throw UrException(ErrorType.NO_DATA, Exception("Link account result is null or empty"))
    }

    /**
     * Unwraps ProfileGuid and AccountId to their raw value fields for the data source.
     */
    data class UnlinkAccountParams(val profileGuid: ProfileGuid, val accountId: AccountId) {
        fun toDataSourceParams() = UnlinkAccountDataSource.Params(
            profileGuid = profileGuid.value,
            accountId = accountId.value
        )
    }

    /**
     * Both fields are already plain strings, so they pass through unchanged.
     */
    data class LinkAccountParams(val pin: String, val accountId: String) {
        fun toDataSourceParams() = LinkAccountDataSource.Params(
            pin = pin,
            accountId = accountId
        )
    }
}
