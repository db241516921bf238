package com.elterel.unitedrentals.urshared.servicerequest.data.mapper

import com.elterel.unitedrentals.urshared.app.utils.extension.formatAsPhoneForRequest
import com.elterel.unitedrentals.urshared.profile.entity.UserProfile
import com.elterel.unitedrentals.urshared.servicerequest.data.dto.ServiceRequestSubmissionDto
import com.elterel.unitedrentals.urshared.servicerequest.data.dto.ServiceRequestSubmissionResponseDto
import com.elterel.unitedrentals.urshared.servicerequest.entity.ServiceRequestSubmissionParams
import com.elterel.unitedrentals.urshared.servicerequest.entity.ServiceRequestSubmissionResult

/**
 * Mapper for converting between domain entities and data transfer objects for ServiceRequest.
 */
internal object ServiceRequestSubmissionMapper {
    
    /**
     * Converts domain params to DTO, using user profile for the logged-in user details:
     * - loggedInUser is the profile's full name
     * - loggedInPhone is the profile's personal phone, falling back to the work phone
     */
    fun ServiceRequestSubmissionParams.toDto(profile: UserProfile?): ServiceRequestSubmissionDto {
        // Extract user info for loggedInUser
        val firstName = profile?.firstName ?: ""
        val lastName = profile?.lastName ?: ""
        // trim() drops the space left when a name part is empty, so "" and "Lee" give "Lee", and a
        // missing profile gives "".
        val logContactName = "$firstName $lastName".trim()
        
        // Elvis only skips null, so a blank personal phone still wins over the work phone; with
        // neither phone, or no profile, this is "".
        val phoneNumber = profile?.personalPhone ?: profile?.workPhone ?: ""
        val loggedInPhone = phoneNumber.formatAsPhoneForRequest()
        
        // Apply field length constraints of the API
        return ServiceRequestSubmissionDto(
            logContactFirstName = logContactFirstName.take(10),
            logContactLastName = logContactLastName.take(20),
            logContactPhone = logContactPhone.formatAsPhoneForRequest(),
            logContactGuid = logContactGuid,
            logContactEmailNotification = if (logContactEmailNotification) "Y" else "N",
            eqpLocContactFirstName = eqpLocContactFirstName.take(10),
            eqpLocContactLastName = eqpLocContactLastName.take(20),
            eqpLocContactPhone = eqpLocContactPhone.formatAsPhoneForRequest(),
            eqpLocContactGuid = eqpLocContactGuid,
            eqpLocContactEmailNotification = if (eqpLocContactEmailNotification) "Y" else "N",
            requestUser = logContactName,
            requestUserPhone = loggedInPhone,
            accountId = accountId,
            issueCode = issueCode,
            requestDescription = "Service - Reg from MOBILE",
            details = details.ifEmpty { "-" }
                .take(80),
            requestLocation = requestLocation,
            equipmentNumber = equipmentNumber,
            catClass = catClass,
            equipmentDescription = equipmentDescription,
            equipmentAddress1 = equipmentAddress1,
            equipmentAddress2 = equipmentAddress2,
            equipmentCity = equipmentCity,
            equipmentState = equipmentState,
            equipmentZip = equipmentZip,
            equipmentCountry = equipmentCountry,
            contract = contract,
            mode = "Add",
            jobsiteId = jobsiteId,
            serviceLocation = serviceLocation,
            employeeId = profile?.let {
                // employeeCode stays null for a missing profile, a non-employee, a missing e-mail,
                // or a blank local part; "jdoe@host" gives "JDOE".
                if (it.isEmployee) {
                    // Upper-cased local part of the employee's e-mail
                    it.email?.value?.substringBefore("@")?.uppercase()?.takeIf { str -> str.isNotBlank() }
                } else null
            }
        )
    }
    
    /**
     * Converts DTO response to domain result.
     * Throws an exception if phoneLogId is null.
     */
    fun ServiceRequestSubmissionResponseDto.toDomain(): ServiceRequestSubmissionResult {
        // A null ID fails the whole mapping with IllegalStateException instead of returning a
        // partial result.
        val phoneLogId = result.phoneLogId ?: throw IllegalStateException("Phone log ID is required")
        return ServiceRequestSubmissionResult(
            phoneLogId = phoneLogId
        )
    }
}
