/*
 * Fetches service-request data over HTTP and turns the responses into entities for callers. Issue
 * codes are taken straight from the response. Creating a request and loading request details both
 * send each response through a coroutine that looks up the servicing branch, then map the response
 * together with that branch, or null. The nested interface declares the endpoints, and each one
 * sends a no-cache header.
 */
package com.elterel.unitedrentals.data.requestservice

import com.elterel.unitedrentals.data.CrashReportService
import com.elterel.unitedrentals.data.base.BaseRepository
import com.elterel.unitedrentals.data.service.ServiceProvider
import com.elterel.unitedrentals.entities.servicerequest.RequestServiceEntity
import com.elterel.unitedrentals.entities.servicerequest.RequestServiceRepository
import com.elterel.unitedrentals.entities.servicerequest.ServiceRequestBody
import com.elterel.unitedrentals.entities.servicerequest.ServiceRequestsResponse
import com.elterel.unitedrentals.networkmodel.requestservice.RequestServiceIssueCodesResponse
import com.elterel.unitedrentals.networkmodel.requestservice.RequestServiceResponse
import com.elterel.unitedrentals.networkmodel.requestservice.mapToRequestServiceEntity
import com.elterel.unitedrentals.urshared.branches.entity.Branch
import com.elterel.unitedrentals.urshared.branches.entity.BranchId
import com.elterel.unitedrentals.urshared.branches.service.BranchesService

import io.reactivex.rxjava3.core.Observable

import kotlinx.coroutines.rx3.rxSingle

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

class RequestServiceRepositoryImpl(
    private val serviceProvider: ServiceProvider,
    crashReportService: CrashReportService,
    private val branchesService: BranchesService
) : BaseRepository(crashReportService),
    RequestServiceRepository {

    /**
     * Each issue-codes response becomes the map held in its attributes. Request errors reach the
     * subscriber unchanged.
     */
    override fun getIssueCodes(): Observable<Map<String, String>> {
        return serviceProvider.serviceRequestService
            .getIssueCodesObservable()
            .map { it.data.attributes.mapped }
    }

    override fun requestService(accountId: String, serviceRequestBody: ServiceRequestBody): Observable<RequestServiceEntity> {
        return serviceProvider.serviceRequestService.requestServiceObservable(accountId, serviceRequestBody)
            .flatMap {
                rxSingle {
                    // Safe calls make a missing relationships, servicing branch or data link give
                    // a null id rather than throw. getBranch then returns null for it.
                    val branchId = it.data.relationships?.servicingBranch?.data?.id
                    val branch = getBranch(branchId)
                    it.mapToRequestServiceEntity(branch)
                }.toObservable()
            }
    }

    override fun getRequestServiceDetails(
        rentalId: String,
        serviceRequestId: String
    ): Observable<RequestServiceEntity> {
        // Uses the same branch lookup and mapping as requestService, so both paths produce
        // entities built the same way.
        return serviceProvider.serviceRequestService.getRequestServiceDetails(rentalId, serviceRequestId)
            .flatMap {
                rxSingle {
                    val branchId = it.data.relationships?.servicingBranch?.data?.id
                    val branch = getBranch(branchId)
                    it.mapToRequestServiceEntity(branch)
                }.toObservable()
            }
    }

    /**
     * Returns null when there is no id, or when the lookup fails. A branch failure therefore
     * leaves the entity without a branch instead of failing the whole request.
     */
    private suspend fun getBranch(branchId: String?): Branch? {
        if (branchId == null) {
            return null
        }

        return branchesService.getBranchById(BranchId(branchId), true)
            .fold(
                onSuccess = { it },
                onFailure = { null }
            )
    }

    interface ServiceRequestService {
        @GET("/v2.14/dictionaries/service-request-terms")
        @Headers("Cache-Control: no-cache")
        fun getIssueCodesObservable(): Observable<RequestServiceIssueCodesResponse>

        @Headers("Cache-Control: no-cache")
        @POST("/v2.14/accounts/{accountId}/service-requests")
        fun requestServiceObservable(
            @Path("accountId") accountId: String,
            @Body serviceRequestBody: ServiceRequestBody
        ): Observable<RequestServiceResponse>

        /**
         * If callers omit the query values, only requests with status Open are asked for, with a
         * page limit of 20000.
         */
        @Headers("Cache-Control: no-cache")
        @GET("/v2.14/accounts/{accountId}/service-requests")
        fun getRequestServicesAsync(
            @Path("accountId") accountId: String,
            @Query("filter[status]") status: String = "Open",
            @Query("page[limit]") limit: Int = 20000
        ): Observable<ServiceRequestsResponse>

        @Headers("Cache-Control: no-cache")
        @GET("/v2.14/rentals/{rentalId}/service-requests/{serviceRequestId}?include=branches")
        fun getRequestServiceDetails(
            @Path("rentalId") rentalId: String,
            @Path("serviceRequestId") serviceRequestId: String
        ): Observable<RequestServiceResponse>
    }
}
