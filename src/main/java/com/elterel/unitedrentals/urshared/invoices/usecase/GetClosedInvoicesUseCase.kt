/*
 * Loads every closed invoice for the current account and returns it as a Result. The account id
 * and a load mode derived from loadFreshData go to the closed invoice repository. A NO_DATA
 * failure first empties the repository's local invoice map, then is turned into success with an
 * empty list, so callers see an empty list and no error.
 */
package com.elterel.unitedrentals.urshared.invoices.usecase

import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.isNoData
import com.elterel.unitedrentals.urshared.data.cache.toLoadMode
import com.elterel.unitedrentals.urshared.data.inmemory.ExpiringCacheRepository
import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceId
import com.elterel.unitedrentals.urshared.invoices.repository.ClosedInvoiceRepository
import com.elterel.unitedrentals.urshared.profile.repository.AccountRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult
import com.elterel.unitedrentals.urshared.telematics.usecase.overrideErrorTypeToSuccess

class GetClosedInvoicesUseCase(
    private val closedInvoiceRepository: ClosedInvoiceRepository,
    private val accountRepository: AccountRepository,
    private val loadFreshData: Boolean,
) {
    suspend fun execute(): Result<List<Invoice>> =
        asResult {
            // The account id is fetched before the repository call, so its failure is also wrapped
            // by asResult.
            accountRepository.getId().let { accountId ->
                val loadMode = loadFreshData.toLoadMode()

                closedInvoiceRepository.getAll(accountId, loadMode)
            }
        }.also { result ->
            // When there is no data, clear the local cache so stale invoices are not shown
            if (result.isFailure && result.exceptionOrNull()!!.isNoData()) {
                // This runs after asResult returns, so the repository must also be an
                // ExpiringCacheRepository of an InvoiceId-to-Invoice map or the cast throws
                // outside the Result. It must come before overrideErrorTypeToSuccess, which hides
                // the failure.
                @Suppress("UNCHECKED_CAST")
                (closedInvoiceRepository as ExpiringCacheRepository<HashMap<InvoiceId, Invoice>>)
                    .putAllLocal(hashMapOf())
            }
        }.overrideErrorTypeToSuccess(ErrorType.NO_DATA, successValue = emptyList())
}
