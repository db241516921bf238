/*
 * Loads a rental contract, submits a request to extend it, and looks up an account's name, running
 * each service call on the IO dispatcher. getContract filters the transaction list by id and hands
 * the first match, together with all matches, to the mapper. submitExtendContract builds the
 * requester from the default profile, requires a default account, sends the extension params and
 * turns a successful result into an ExtendConfirmation through mapExtendConfirmation. The first
 * two report failures as a failed Result, while getAccountName falls back to an empty string.
 */
package com.elterel.unitedrentals.equipment.extend

import com.elterel.unitedrentals.data.DispatcherProvider
import com.elterel.unitedrentals.entities.contracts.ContractEntity
import com.elterel.unitedrentals.entities.contracts.ExtendConfirmation
import com.elterel.unitedrentals.entities.exception.ContractNotFoundException
import com.elterel.unitedrentals.entities.exception.NoAccountFoundException
import com.elterel.unitedrentals.infrastructure.time.toLocalDatetimeKotlinDateTime
import com.elterel.unitedrentals.infrastructure.time.toLocalDateTimeThreeTen
import com.elterel.unitedrentals.urshared.app.utils.ResultValue
import com.elterel.unitedrentals.urshared.extendContract.ExtendContractResult
import com.elterel.unitedrentals.urshared.extendContract.entitty.ExtendContractParams
import com.elterel.unitedrentals.urshared.extendContract.service.ExtendContractService
import com.elterel.unitedrentals.urshared.feature.accounts.service.AccountsService
import com.elterel.unitedrentals.urshared.profile.service.ProfileService
import com.elterel.unitedrentals.urshared.transactions.service.TransactionsService
import com.elterel.unitedrentals.util.mappers.TransactionMapper

import kotlinx.coroutines.withContext

import org.threeten.bp.LocalDateTime

class ExtendEquipmentModel constructor(
    private val transactionsService: TransactionsService,
    private val extendContractService: ExtendContractService,
    private val profileService: ProfileService,
    private val accountsService: AccountsService,
    private val transactionMapper: TransactionMapper,
    private val dispatcherProvider: DispatcherProvider,
) {
    suspend fun getContract(contractId: String): Result<ContractEntity> =
        withContext(dispatcherProvider.io) {
            runCatching {
                // A failed fetch is rethrown by getOrThrow and captured by runCatching, so the
                // caller gets a failed Result rather than an exception.
                val contracts = transactionsService.getTransactions(false)
                    .getOrThrow().contracts.filter {
                        it.transId == contractId
                    }
                // An id with no matches fails with ContractNotFoundException. The whole matching
                // list, not only the first entry, goes to the mapper.
                val contract = contracts.firstOrNull() ?: throw ContractNotFoundException(contractId)
                transactionMapper.mapTransactionToContractEntity(contract, contracts)
            }
        }

    suspend fun submitExtendContract(
        contractId: String,
        returnDate: LocalDateTime
    ): Result<ExtendConfirmation> =
        withContext(dispatcherProvider.io) {
            runCatching {
                val profile = profileService.getDefaultProfile().getOrThrow()
                    ?: throw IllegalStateException("Requester cannot be null")

                // Names are joined with one space, e.g. firstName "Ana" and lastName "Ruiz" give
                // "Ana Ruiz".
                val requester = "${profile.firstName} ${profile.lastName}"
                // A failed account fetch rethrows. A successful fetch with no default account
                // throws NoAccountFoundException before any extension is sent.
                val accountId = accountsService.getDefaultAccount().getOrThrow()?.id
                    ?: throw NoAccountFoundException()

                val contract = ExtendContractParams(
                    transId = contractId,
                    extensionDateTime = returnDate.toLocalDatetimeKotlinDateTime(),
                    requester = requester
                )
                // The confirmation's date and contract id come from these params, not from the
                // service response.
                extendContractService.extendContract(contract).getOrThrow()
                    .mapExtendConfirmation(contract, accountId.value)
            }
        }

    private fun ExtendContractResult.mapExtendConfirmation(
        extendContractParams: ExtendContractParams,
        accountId: String
    ): ExtendConfirmation {
        // Any result other than SUCCESS throws with the service message, which the runCatching in
        // submitExtendContract turns into a failed Result.
        if (result != ResultValue.SUCCESS) throw ExtendContractFailureException(message)

        return ExtendConfirmation(
            extendContractParams.extensionDateTime.toLocalDateTimeThreeTen(),
            extendContractParams.transId,
            accountId
        )
    }

    suspend fun getAccountName(accountId: String): String {
        return withContext(dispatcherProvider.io) {
            accountsService
                .getAccounts(false)
                .getOrNull()
                ?.find {
                    it.id.value == accountId
                }
                ?.name.orEmpty()
        }
    }
}
