/*
 * Loads an account's ACH payment methods and creates new ones, each time by calling one data
 * source and passing its DTO result through a mapper. Reading wraps the account id in the source's
 * Params and maps the response to a list of Ach. Creating first turns CreateAchParams into a
 * request DTO, sends it, then maps the response to a CreateAchResult. The repository keeps no
 * state beyond its injected collaborators.
 */
package com.elterel.unitedrentals.urshared.invoices.repository

import com.elterel.unitedrentals.urshared.data.CancelableRepository
import com.elterel.unitedrentals.urshared.invoices.data.datasource.CreateAchPaymentMethodDataSource
import com.elterel.unitedrentals.urshared.invoices.data.datasource.GetAchPaymentMethodsDataSource
import com.elterel.unitedrentals.urshared.invoices.data.datasource.mapper.ach.AchMapper
import com.elterel.unitedrentals.urshared.invoices.data.datasource.mapper.ach.CreateAchMapper
import com.elterel.unitedrentals.urshared.invoices.entity.ach.Ach
import com.elterel.unitedrentals.urshared.invoices.entity.ach.CreateAchParams
import com.elterel.unitedrentals.urshared.invoices.entity.ach.CreateAchResult

class AchRepository(
    private val achPaymentMethodsDataSource: GetAchPaymentMethodsDataSource,
    private val createAchPaymentMethodDataSource: CreateAchPaymentMethodDataSource,
    private val achMapper: AchMapper,
    private val createAchMapper: CreateAchMapper
) : CancelableRepository() {

    /**
     * Holds no caching or filtering of its own, so every call reaches the data source and the
     * mapper decides the list contents.
     */
    suspend fun getAch(accountId: String): List<Ach> {
        return achPaymentMethodsDataSource.load(GetAchPaymentMethodsDataSource.Params(accountId)).let {
            achMapper.map(dto = it)
        }
    }

    suspend fun createAch(
        params: CreateAchParams,
    ): CreateAchResult {
        val dto = createAchMapper.mapParamsToDto(params)
        // The request DTO from mapParamsToDto is the data source's input; a failure in the data
        // source propagates to the caller unchanged.
        return createAchPaymentMethodDataSource.load(dto).let {
            createAchMapper.map(dto = it)
        }
    }

}
