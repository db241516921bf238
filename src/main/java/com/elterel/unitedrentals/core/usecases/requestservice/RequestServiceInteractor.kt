/*
 * Declares the use case that submits a service request for an account and returns the outcome as
 * an Observable.
 */
package com.elterel.unitedrentals.core.usecases.requestservice

import com.elterel.unitedrentals.entities.servicerequest.RequestServiceEntity
import com.elterel.unitedrentals.entities.servicerequest.ServiceRequestBody
import io.reactivex.rxjava3.core.Observable

/**
 * Request Service Interactor.
 */
interface RequestServiceInteractor {
    fun requestService(accountId: String, serviceRequestBody: ServiceRequestBody): Observable<RequestServiceEntity>
}
