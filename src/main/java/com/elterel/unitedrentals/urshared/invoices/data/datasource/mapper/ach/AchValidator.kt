/*
 * Checks ACH data at two stages. isValidDto screens the raw response before mapping, and isValid
 * tests each mapped Ach against today's date from SharedTimeProvider. AchMapper calls them in that
 * order.
 */
package com.elterel.unitedrentals.urshared.invoices.data.datasource.mapper.ach

import com.elterel.unitedrentals.urshared.app.utils.SharedTimeProvider
import com.elterel.unitedrentals.urshared.invoices.data.datasource.dto.AchDto
import com.elterel.unitedrentals.urshared.invoices.entity.ach.Ach

class AchValidator constructor(
    private val achDateMapper: AchDateMapper,
    private val timeProvider: SharedTimeProvider,
) {
    /**
     * Any null field or unparseable date in any entry throws inside the try, so the whole DTO is
     * rejected and the stack trace is printed. An empty result list passes.
     */
    fun isValidDto(dto: AchDto): Boolean {
        return try {
            checkNotNull(dto.result)

            dto.result.forEach {
                checkNotNull(it.acctype)
                checkNotNull(it.accountId)
                checkNotNull(it.amount)
                checkNotNull(it.currency)
                checkNotNull(it.day)
                checkNotNull(it.bankaccnum)
                checkNotNull(it.bankname)
                checkNotNull(it.bankroutnum)

                checkNotNull(it.effdate)
                check(achDateMapper.canParse(it.effdate)) { "Cannot parse expire date: ${it.effdate}" }

                checkNotNull(it.expdate)
                check(achDateMapper.canParse(it.expdate)) { "Cannot parse expire date: ${it.expdate}" }

                checkNotNull(it.mtby)
                checkNotNull(it.mtdate)
                // mtdate must also parse, although AchMapper never reads it.
                check(achDateMapper.canParse(it.mtdate)) { "Cannot parse expire date: ${it.mtdate}" }

                checkNotNull(it.mttime)
                checkNotNull(it.odft)
                checkNotNull(it.perc)
                checkNotNull(it.rpay)
                checkNotNull(it.sequence)
                checkNotNull(it.status)
            }

            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Keeps active entries whose expiry is today or later. An expiry equal to today gives
     * compareTo 0 and passes, while an expiry a day before today gives a positive result and
     * fails.
     */
    fun isValid(ach: Ach): Boolean {
        val currentDate = timeProvider.currentLocalDate()

        return ach.isActive &&
            currentDate.compareTo(ach.expireDate) <= 0
    }
}
