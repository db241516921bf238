/*
 * Service request data as RxJava Observables: issue codes as a string map, one request's details
 * by rental and request id, and submitting a request for an account. Any Throwable can be mapped
 * to UrException.
 */
package com.elterel.unitedrentals.entities.servicerequest

import com.elterel.unitedrentals.entities.exception.UrException
import io.reactivex.rxjava3.core.Observable

interface RequestServiceRepository {
    fun getIssueCodes(): Observable<Map<String, String>>
    fun getRequestServiceDetails(rentalId: String, serviceRequestId: String): Observable<RequestServiceEntity>
    fun requestService(accountId: String, serviceRequestBody: ServiceRequestBody): Observable<RequestServiceEntity>
    fun handleGlobalException(error: Throwable): UrException
}
