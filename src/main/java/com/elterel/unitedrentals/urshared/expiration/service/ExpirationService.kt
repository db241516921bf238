/*
 * Runs the expire() call of each injected repository in a fixed order. Each call is suspended on
 * in turn. If one call throws, the calls after it do not run. expireAll covers all six
 * repositories. expireInvoices and expireEquipmentAccessManagement each cover a pair of them.
 */
package com.elterel.unitedrentals.urshared.expiration.service

import com.elterel.unitedrentals.urshared.eam.repository.PinRepository
import com.elterel.unitedrentals.urshared.eam.repository.PinnedEquipmentRepository
import com.elterel.unitedrentals.urshared.invoices.repository.ClosedInvoiceRepository
import com.elterel.unitedrentals.urshared.invoices.repository.OpenInvoiceRepository
import com.elterel.unitedrentals.urshared.profile.repository.UserInfoRepository
import com.elterel.unitedrentals.urshared.transactions.repository.TransactionsRepository

/**
 * Executes expiration policies for all caches where needed
 */
class ExpirationService(
    private val openInvoiceRepository: OpenInvoiceRepository,
    private val closedInvoiceRepository: ClosedInvoiceRepository,
    private val pinRepository: PinRepository,
    private val pinnedEquipmentRepository: PinnedEquipmentRepository,
    private val profileRepository: UserInfoRepository,
    private val transactionRepository: TransactionsRepository
) {

    /**
     * The order is open invoices, closed invoices, pins, pinned equipment, profile, then
     * transactions.
     */
    suspend fun expireAll() {
        openInvoiceRepository.expire()
        closedInvoiceRepository.expire()
        pinRepository.expire()
        pinnedEquipmentRepository.expire()
        profileRepository.expire()
        transactionRepository.expire()
    }

    suspend fun expireInvoices() {
        openInvoiceRepository.expire()
        closedInvoiceRepository.expire()
    }

    suspend fun expireEquipmentAccessManagement() {
        pinRepository.expire()
        pinnedEquipmentRepository.expire()
    }

}
