/*
 * Fetches the pins for the current account. The account id is read first and then used to load the
 * raw pins from the repository, which the mapper turns into AccountPinRecord values.
 */
package com.elterel.unitedrentals.urshared.feature.accountpins.usecase

import com.elterel.unitedrentals.urshared.feature.accountpins.enitity.AccountPinRecord
import com.elterel.unitedrentals.urshared.feature.accountpins.data.mapper.AccountPinsMapper
import com.elterel.unitedrentals.urshared.feature.accountpins.repository.AccountPinsRepository
import com.elterel.unitedrentals.urshared.profile.repository.AccountRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

class GetAccountPinsUseCase(
    private val repository: AccountPinsRepository,
    private val mapper: AccountPinsMapper,
    private val accountRepository: AccountRepository,
) {
    /**
     * The steps run in order inside asResult, and the mapped list becomes the Result's value. The
     * pin lookup needs the id fetched just before it.
     */
    suspend fun execute(): Result<List<AccountPinRecord>> = asResult {
        val accountId = accountRepository.getId()
        val pins = repository.getPins(accountId)
        mapper.map(pins)
    }
}
