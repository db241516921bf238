/*
 * Fetches the current account's invoices, drops those with Paid status and returns the rest as a
 * Result. The loadFreshData flag chooses the repository load mode. A failure flagged as no-data
 * first replaces the repository's local cache with an empty map. The result is then passed to
 * overrideErrorTypeToSuccess with NO_DATA and an empty list, so a no-data failure is turned into
 * an empty list for the caller.
 */
package com.elterel.unitedrentals.urshared.invoices.usecase

import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.isNoData
import com.elterel.unitedrentals.urshared.data.cache.toLoadMode
import com.elterel.unitedrentals.urshared.data.inmemory.ExpiringCacheRepository
import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceId
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceStatus
import com.elterel.unitedrentals.urshared.invoices.repository.OpenInvoiceRepository
import com.elterel.unitedrentals.urshared.profile.repository.AccountRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult
import com.elterel.unitedrentals.urshared.telematics.usecase.overrideErrorTypeToSuccess

class GetOpenInvoicesUseCase(
    private val openInvoiceRepository: OpenInvoiceRepository,
    private val accountRepository: AccountRepository,
    private val loadFreshData: Boolean
) {
    suspend fun execute(): Result<List<Invoice>> {
        val invoicesResult = asResult {
            val accountId = accountRepository.getId()
            val loadMode = loadFreshData.toLoadMode()

            return@asResult openInvoiceRepository
                .getAll(
                    accountId = accountId,
                    loadMode = loadMode,
                )
                .filter { it.status != InvoiceStatus.Paid }
        }

        if (invoicesResult.isFailure) {
            // The !! cannot fail here, because exceptionOrNull is non-null whenever isFailure is
            // true.
            val throwable = invoicesResult.exceptionOrNull()!!
            if (throwable.isNoData()) {
                // No data on the server: clear the local cache
                @Suppress("UNCHECKED_CAST")
                (openInvoiceRepository as ExpiringCacheRepository<HashMap<InvoiceId, Invoice>>)
                    .putAllLocal(HashMap<InvoiceId, Invoice>())
            }
        }

        // This runs after the cache clear, so on NO_DATA the local cache and the returned list are
        // both empty.
        return invoicesResult
            .overrideErrorTypeToSuccess(
                ErrorType.NO_DATA,
                successValue = emptyList()
            )
    }
}
