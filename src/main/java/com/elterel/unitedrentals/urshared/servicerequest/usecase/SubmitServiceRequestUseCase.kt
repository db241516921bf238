/*
 * Checks a service request submission and then sends it. Running execute takes the instance's
 * fixed params through field validation, then a transaction lookup, then a fetch of the default
 * user profile, and finally the submission repository. A throw at any step stops the steps after
 * it, all inside asResult. The steps must stay in this order so that nothing is fetched or
 * submitted for input that fails the checks.
 */
package com.elterel.unitedrentals.urshared.servicerequest.usecase

import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.profile.repository.AccountRepository
import com.elterel.unitedrentals.urshared.profile.repository.UserInfoRepository
import com.elterel.unitedrentals.urshared.servicerequest.entity.ServiceRequestSubmissionParams
import com.elterel.unitedrentals.urshared.servicerequest.entity.ServiceRequestSubmissionResult
import com.elterel.unitedrentals.urshared.servicerequest.repository.ServiceRequestSubmissionRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult
import com.elterel.unitedrentals.urshared.transactions.repository.TransactionsRepository

/**
 * The params are fixed when the object is built, so each instance can only ever submit that one
 * set of values.
 */
class SubmitServiceRequestUseCase(
    private val params: ServiceRequestSubmissionParams,
    private val repository: ServiceRequestSubmissionRepository,
    private val userInfoRepository: UserInfoRepository,
    private val transactionsRepository: TransactionsRepository,
    private val accountRepository: AccountRepository
) {

    /**
     * The local field checks run first, so blank input fails before any repository is called.
     */
    suspend fun execute(): Result<ServiceRequestSubmissionResult> = asResult {
        validateParams(params)
        validateTransactionAvailability(params)
        // The profile is fetched only after both checks pass, and it is sent together with params.
        val profile = userInfoRepository.getDefault()
        repository.submitServiceRequest(
            params,
            profile
        )
    }

    /**
     * Looks up the transaction under the account ID from accountRepository, not params.accountId.
     * If the lookup returns null, it throws UrException with NO_DATA.
     */
    private suspend fun validateTransactionAvailability(params: ServiceRequestSubmissionParams) {
        val accountId = accountRepository.getAccountId()
        val transaction = transactionsRepository.getById(
            accountId,
            params.transactionId,
            false
        ) ?: throw UrException(
            ErrorType.NO_DATA,
            IllegalStateException("Transaction not found")
        )
        // A transaction that exists but has isServiceRequestAvailable set to false gets its own
        // error type, SERVICE_REQUEST_NOT_AVAILABLE, so callers can tell it apart from a missing
        // transaction.
        if (transaction.isServiceRequestAvailable.not()) {
            throw UrException(
                ErrorType.SERVICE_REQUEST_NOT_AVAILABLE,
                IllegalStateException("Service request is not available")
            )
        }
    }

    /**
     * The subject-less when tests its branches from top to bottom and throws only for the first
     * blank field. For example, if both logContactGuid and accountId are blank, only "Service
     * Request Contact GUID is required" is reported. isBlank counts empty and whitespace-only
     * strings as missing. If no field is blank, nothing matches and the method returns normally.
     */
    private fun validateParams(params: ServiceRequestSubmissionParams) {
        when {
            params.logContactGuid.isBlank() -> throw IllegalArgumentException(
                "Service Request Contact GUID is required"
            )
            params.logContactFirstName.isBlank() -> throw IllegalArgumentException(
                "Service Request Contact first name is required"
            )
            params.logContactLastName.isBlank() -> throw IllegalArgumentException(
                "Service Request Contact last name is required"
            )
            params.logContactPhone.isBlank() -> throw IllegalArgumentException(
                "Service Request Contact phone is required"
            )
            // The onsite contact fields are checked in the same order as the request contact
            // fields above.
            params.eqpLocContactGuid.isBlank() -> throw IllegalArgumentException(
                "Service Onsite Contact GUID is required"
            )
            params.eqpLocContactFirstName.isBlank() -> throw IllegalArgumentException(
                "Service Onsite Contact first name is required"
            )
            params.eqpLocContactLastName.isBlank() -> throw IllegalArgumentException(
                "Service Onsite Contact last name is required"
            )
            params.eqpLocContactPhone.isBlank() -> throw IllegalArgumentException(
                "Service Onsite Contact phone is required"
            )
            // Only non-blankness is checked here. The transaction lookup takes its account ID from
            // accountRepository instead.
            params.accountId.isBlank() -> throw IllegalArgumentException(
                "Account ID is required"
            )
            params.issueCode.isBlank() -> throw IllegalArgumentException(
                "Issue code is required"
            )
            params.requestLocation.isBlank() -> throw IllegalArgumentException(
                "Request location is required"
            )
            // The equipment and location fields follow, checked one by one in this order.
            params.equipmentNumber.isBlank() -> throw IllegalArgumentException(
                "Equipment number is required"
            )
            params.equipmentAddress1.isBlank() -> throw IllegalArgumentException(
                "Equipment address is required"
            )
            params.equipmentCity.isBlank() -> throw IllegalArgumentException(
                "Equipment city is required"
            )
            params.equipmentState.isBlank() -> throw IllegalArgumentException(
                "Equipment state is required"
            )
            params.equipmentZip.isBlank() -> throw IllegalArgumentException(
                "Equipment zip is required"
            )
            params.equipmentCountry.isBlank() -> throw IllegalArgumentException(
                "Equipment country is required"
            )
            params.contract.isBlank() -> throw IllegalArgumentException(
                "Contract is required"
            )
            params.jobsiteId.isBlank() -> throw IllegalArgumentException(
                "Jobsite ID is required"
            )
            // This is the last check, so reaching the end of the when means every required field
            // is filled in.
            params.serviceLocation.isBlank() -> throw IllegalArgumentException(
                "Service location is required"
            )
        }
    }

}
