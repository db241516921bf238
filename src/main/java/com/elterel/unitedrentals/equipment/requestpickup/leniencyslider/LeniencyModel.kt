/*
 * Builds request-pickup view data that lists leniency rates for one rental transaction, and looks
 * up a transaction by id. leniencyRates turns the transaction start into the branch's zoned time
 * and formats it as a day key. It then asks the leniency service for rates and maps them into list
 * items using the branch start date and the rental currency. Failures, whether thrown or returned
 * by the service, come back as Result.failure instead of propagating.
 */
package com.elterel.unitedrentals.equipment.requestpickup.leniencyslider

import com.elterel.unitedrentals.entities.timezone.DateConverter
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.RequestPickupActivityViewData
import com.elterel.unitedrentals.infrastructure.time.ZonedTimeProvider
import com.elterel.unitedrentals.ratecalendar.RateCalendarListItemsMapper
import com.elterel.unitedrentals.urshared.leniencyrates.service.LeniencyRatesService
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.service.TransactionsService
import com.elterel.unitedrentals.util.AppDateFormatter
import com.elterel.unitedrentals.util.toLocalDateTime
import org.threeten.bp.ZonedDateTime

class LeniencyModel(
    private val leniencyRatesService: LeniencyRatesService,
    private val transactionsService: TransactionsService,
    private val listItemsMapper: RateCalendarListItemsMapper,
    private val branchZoneTimeProvider: ZonedTimeProvider,
    private val dateFormatter: AppDateFormatter,
    private val dateConverter: DateConverter
) {
    /**
     * Any missing transaction field, or any exception while converting, formatting or mapping,
     * ends in the outer catch and becomes Result.failure.
     */
    suspend fun leniencyRates(
        transaction: Transaction,
    ): Result<RequestPickupActivityViewData> = try {
        val startDate = transaction.startDateTime?.toLocalDateTime()
        // The start time is moved into the branch's own zone, so the day sent to the service is
        // the branch's calendar day.
        val leniencyStartDateTime: ZonedDateTime? = dateConverter.convertLocalDateTimeToBranchZonedDateTime(
            localDateTime = startDate,
            branchId = transaction.branch?.id?.value,
            location = transaction.branch?.location,
            countryCode = transaction.branch?.countryCode,
            geocodingAddress = ""
        )
        val leniencyStartBranchDateTime =
            dateFormatter.formatDateWithPattern(leniencyStartDateTime, "yyyyMMdd")
        val contractId = transaction.transId
        val transactionLineId = transaction.transLineId?.toString()
        // A failed requireNotNull throws IllegalArgumentException, which the outer catch returns
        // as a failure.
        requireNotNull(contractId) { "Contract id not found" }
        requireNotNull(transactionLineId) { "Transaction line id not found" }
        requireNotNull(leniencyStartBranchDateTime) { "Contract start branch date time not found" }
        val result = leniencyRatesService.getLeniencyRates(
            contractId,
            transactionLineId,
            leniencyStartBranchDateTime,
            "9000"
        )

        if (result.isSuccess) {
            val ratesModel = result.getOrThrow()
            // Only the branch-local date is passed to the mapper, and it is null if the branch
            // conversion gave null.
            val startLocalDate = leniencyStartDateTime?.toLocalDate()
            val currency = transaction.rentalDetails?.currency.orEmpty()
            val leniencyItems = listItemsMapper.mapFromLeniencyRates(
                leniencyRates = ratesModel.leniencyRatesData.result,
                contractBranchStartDateTime = startLocalDate,
                branchZoneTimeProvider = branchZoneTimeProvider,
                currency = currency
            )
            Result.success(
                RequestPickupActivityViewData.SuccessSingleRates(
                    transaction.id,
                    leniencyItems
                )
            )
        } else {
            // Exception is expected.
            @Suppress("UNCHECKED_CAST")
            Result.failure(result.exceptionOrNull()!!)
        }
    } catch (e: Exception) {
        Result.failure(e)
    }

    suspend fun getTransaction(id: String): Transaction? {
        val result = transactionsService.getTransactionById(false, id)
        // A failed lookup and an absent transaction both give null, so callers cannot tell them
        // apart.
        return if (result.isFailure) null else result.getOrNull()
    }
}
