/*
 * Builds an RxJava stream of simple service requests for an account, gated by an access rule.
 * observe reads the current access state, getObservableByAccessState checks it against the
 * account, and only permitted accounts reach the network. A denied account and a failed request
 * both produce a single empty list, so those upstream errors are not passed on to subscribers.
 */
package com.elterel.unitedrentals.data.order

import com.elterel.unitedrentals.data.service.ServiceProvider
import com.elterel.unitedrentals.entities.rule.ServiceRequestAccessRule
import com.elterel.unitedrentals.entities.servicerequest.ServiceRequestAccessState
import com.elterel.unitedrentals.entities.servicerequest.ServiceRequestAccessStateProvider
import com.elterel.unitedrentals.entities.servicerequest.SimpleRequestServiceEntity
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account

import io.reactivex.rxjava3.core.Observable

open class ServiceRequestObservableRepository(
    private val serviceProvider: ServiceProvider,
    private val rentalDetailsMapper: RentalsDetailMapper,
    private val serviceRequestAccessStateProvider: ServiceRequestAccessStateProvider
) {
    fun observe(account: Account): Observable<List<SimpleRequestServiceEntity>> {
        // The access state is read once, when the stream is built, not again on each subscription.
        return getObservableByAccessState(account, serviceRequestAccessStateProvider.provide())

    }

    private fun getObservableByAccessState(
        account: Account,
        accessState: ServiceRequestAccessState
    ): Observable<List<SimpleRequestServiceEntity>> {
        return if (ServiceRequestAccessRule.canAccess(account, accessState = accessState)) {
            observeRequestServices(account.id)
        } else {
            observeEmptyRequestServices()
        }
    }

    /**
     * onErrorReturn comes after map, so a mapping failure also becomes an empty list and looks the
     * same as an account with no requests.
     */
    private fun observeRequestServices(accountId: String): Observable<List<SimpleRequestServiceEntity>> {
        return serviceProvider.serviceRequestService
            .getRequestServicesAsync(accountId)
            .map(rentalDetailsMapper::mapToSimpleServiceRequests)
            .onErrorReturn { listOf() }
    }

    private fun observeEmptyRequestServices(): Observable<List<SimpleRequestServiceEntity>> {
        return Observable.just(listOf())
    }
}
