/*
 * Implements the service-request use case by handing the account id and request body unchanged to
 * the repository and returning its Observable as is. Subscribing, threading and error handling
 * therefore all depend on that repository's stream.
 */
package com.elterel.unitedrentals.core.usecases.requestservice

import com.elterel.unitedrentals.entities.servicerequest.RequestServiceEntity
import com.elterel.unitedrentals.entities.servicerequest.RequestServiceRepository
import com.elterel.unitedrentals.entities.servicerequest.ServiceRequestBody
import io.reactivex.rxjava3.core.Observable

/**
 * Implementer of [RequestServiceInteractor].
 */
class RequestServiceInteractorImpl(private val requestServiceRepository: RequestServiceRepository) :
    RequestServiceInteractor {
    override fun requestService(
        accountId: String,
        serviceRequestBody: ServiceRequestBody
    ): Observable<RequestServiceEntity> {
        return requestServiceRepository.requestService(accountId, serviceRequestBody)
    }
}
