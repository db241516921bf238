/*
 * Declares Retrofit endpoints on the account-scoped v2.14 API for contracts with their rentals,
 * for single rental details and for jobsites. The contract and jobsite calls send Cache-Control:
 * no-cache. Rental details are offered in two forms, a coroutine Deferred and an RxJava
 * Observable, and both use the same path and query.
 */
package com.elterel.unitedrentals.data.order

import com.elterel.unitedrentals.networkmodel.base.ApiDataResponse
import com.elterel.unitedrentals.networkmodel.order.model.ContractResponse
import com.elterel.unitedrentals.networkmodel.order.model.RentalDetailDto

import io.reactivex.rxjava3.core.Observable

import kotlinx.coroutines.Deferred

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

interface RentalService {

    /**
     * @param dateRange interval for the promised delivery date filter
     */
    @GET("/v2.14/accounts/{accountId}/contracts")
    @Headers("Cache-Control: no-cache")
    fun getRentalsFromContractsAsync(@Path("accountId") accountId: String,
                                     @Query("page[limit]") limit: Int,
                                     @Query("include") include: String = "rentals,delivery-requests,branches",
                                     @Query("filter[deliveryRequests.promisedDeliveryDate][between]") dateRange: String)
    : Observable<ContractResponse>

    /**
     * @param dateRange interval for the promised delivery date filter
     */
    @GET("/v2.14/accounts/{accountId}/rentals/{rentalId}?include=delivery-requests,branches,equipmentItemActivities,contracts,service-requests&usageDuration=8")
    fun getRentalDetailsAsync(@Path("accountId") accountId: String,
                              @Path("rentalId") id: String,
                              @Query("filter[deliveryRequests.promisedDeliveryDate][between]") dateRange: String)
    : Deferred<RentalDetailDto>

    /**
     * @param dateRange interval for the promised delivery date filter
     */
    @GET("/v2.14/accounts/{accountId}/rentals/{rentalId}?include=delivery-requests,branches,equipmentItemActivities,contracts,service-requests&usageDuration=8")
    fun getRentalDetailsObservable(@Path("accountId") accountId: String,
                                   @Path("rentalId") id: String,
                                   @Query("filter[deliveryRequests.promisedDeliveryDate][between]") dateRange: String)
    : Observable<RentalDetailDto>

    /**
     * Although named Async, this returns an Observable. Its defaults request one page of up to
     * 20,000 jobsites and pass the status filter as the string "true".
     */
    @GET("/v2.14/accounts/{accountId}/jobsites")
    @Headers("Cache-Control: no-cache")
    fun getJobsitesAsync(
        @Path("accountId") accountId: String,
        @Query("page[limit]") limit: Int = 20_000,
        @Query("filter[status]") filterStatus: String = "true"
    ): Observable<ApiDataResponse>
}
