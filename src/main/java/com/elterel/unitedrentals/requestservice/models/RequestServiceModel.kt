/*
 * Submits service requests, looks up transactions and their service requests, and loads issue
 * codes, turning service results into RequestServiceViewData states. Each suspend call switches to
 * Dispatchers.IO and transforms only a successful result, so a failure reaches the caller
 * unchanged. Issue codes become items sorted by title, with the OTHER_CODE entry handled
 * separately.
 */
package com.elterel.unitedrentals.requestservice.models

import com.elterel.unitedrentals.data.rx.SchedulersProvider
import com.elterel.unitedrentals.equipment.OnSiteContactPersonWrapper
import com.elterel.unitedrentals.requestservice.models.mapper.RequestServiceViewDataMapper
import com.elterel.unitedrentals.requestservice.viewdata.RequestServiceIssueItem
import com.elterel.unitedrentals.requestservice.viewdata.RequestServiceViewData
import com.elterel.unitedrentals.urshared.branches.entity.BranchId
import com.elterel.unitedrentals.urshared.branches.service.BranchesService
import com.elterel.unitedrentals.urshared.reasoncodes.service.ReasonCodeService
import com.elterel.unitedrentals.urshared.servicerequest.entity.ServiceRequestSubmissionParams
import com.elterel.unitedrentals.urshared.servicerequest.service.ServiceRequestSubmissionService
import com.elterel.unitedrentals.urshared.transactions.entity.ServiceRequest
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.service.TransactionsService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Suppress("MISSING_DEPENDENCY_SUPERCLASS", "MISSING_DEPENDENCY_SUPERCLASS_WARNING")
class RequestServiceModel(
    val schedulersProvider: SchedulersProvider,
    private val transactionsService: TransactionsService,
    private val requestServiceViewDataMapper: RequestServiceViewDataMapper,
    private val serviceRequestSubmissionService: ServiceRequestSubmissionService,
    private val branchesService: BranchesService,
    private val reasonCodeService: ReasonCodeService
) {

    companion object {
        /**
         * Issue code that is left out of the title sort and is the only item built with
         * isInfoOptional set to false.
         */
        const val OTHER_CODE = "OT"
    }

    suspend fun serviceRequest(
        params: ServiceRequestSubmissionParams,
        contactPerson: OnSiteContactPersonWrapper?,
        serviceRequestContactEmail: String?
    ): Result<RequestServiceViewData> =
        withContext(Dispatchers.IO){
            // Only a successful submission is mapped. A failed branch lookup becomes a null
            // branch, so the confirmation is still built without it. params.serviceLocation is
            // used as the branch id.
            serviceRequestSubmissionService.submitServiceRequest(params).map { data ->
                val branch = branchesService.getBranchById(
                    BranchId(params.serviceLocation)
                ).getOrNull()

                // A null contact or email is replaced by the empty contact instance or an empty
                // string, so the mapper never receives null for either.
                val viewData = requestServiceViewDataMapper.mapConfirmation(
                    data,
                    params,
                    branch,
                    contactPerson ?: OnSiteContactPersonWrapper.emptyInstance,
                    serviceRequestContactEmail.orEmpty()
                )
                RequestServiceViewData.Success(viewData)
            }
        }

    suspend fun transaction(id: String): Transaction? = withContext(Dispatchers.IO){
        // Reads with loadFreshData set to false, and any failure is turned into null.
        transactionsService.getTransactionById(loadFreshData = false, id = id).getOrNull()
    }

    suspend fun getRequestServiceDetails(
        rentalId: String,
        serviceRequestId: String
    ): Result<RequestServiceViewData> =
        withContext(Dispatchers.IO) {
            // mapCatching turns an exception thrown by mapDetails into a failed result. A missing
            // transaction or an unmatched serviceRequestId passes a null item to the mapper.
            transactionsService.getTransactionById(
                loadFreshData = false, id = rentalId
            ).mapCatching { data ->
                val serviceRequestItem: ServiceRequest? =
                    data?.serviceRequests?.find { it.id == serviceRequestId }
                requestServiceViewDataMapper.mapDetails(
                    serviceRequestItem,
                    rentalId,
                    serviceRequestId
                )
            }
        }

    suspend fun getIssueCodes() = withContext(Dispatchers.IO) {
        // If two codes are the same, associate keeps the description of the last one.
        reasonCodeService.getServiceRequestReasonCodes().map { codes ->
            val rawData = codes.associate { it.code to it.description }
            mapIssueCodes(rawData)
        }
    }

    private fun mapIssueCodes(data: Map<String, String>): RequestServiceViewData {
        val issues = mutableListOf<RequestServiceIssueItem>()
        // OTHER_CODE is removed only from this copy, so the sort skips it while data still holds
        // it for the append below.
        val mutableData = data.toMutableMap().apply { remove(OTHER_CODE) }

        // map is used only for its side effect: each remaining entry is added as an item with
        // optional info.
        mutableData.map {
            issues.add(
                RequestServiceIssueItem(
                    issueCode = it.key,
                    issueTitle = it.value,
                    isInfoOptional = true
                )
            )
        }

        // The "other" code is kept out of the sorting and always placed last
        val sortedIssues = issues.sortedBy { it.issueTitle }.toMutableList().apply {
            // Example: {"FL" to "Flat tire", "OT" to "Other", "AB" to "Battery"} gives Battery,
            // Flat tire, Other. If "OT" is absent, nothing is appended.
            data.entries.firstOrNull { it.key == OTHER_CODE }?.let {
                add(
                    RequestServiceIssueItem(
                        issueCode = it.key,
                        issueTitle = it.value,
                        isInfoOptional = false
                    )
                )
            }
        }

        // An empty code list gives IssueCodes with an empty list.
        return RequestServiceViewData.IssueCodes(
            codes = sortedIssues
        )
    }
}
