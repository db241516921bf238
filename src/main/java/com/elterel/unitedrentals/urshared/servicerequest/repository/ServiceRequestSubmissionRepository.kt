package com.elterel.unitedrentals.urshared.servicerequest.repository

import com.elterel.unitedrentals.urshared.profile.entity.UserProfile
import com.elterel.unitedrentals.urshared.servicerequest.data.datasource.ImageUploadDataSource
import com.elterel.unitedrentals.urshared.servicerequest.data.datasource.ServiceRequestSubmissionDataSource
import com.elterel.unitedrentals.urshared.servicerequest.data.dto.ImageUploadRequestDto
import com.elterel.unitedrentals.urshared.servicerequest.data.mapper.ServiceRequestSubmissionMapper
import com.elterel.unitedrentals.urshared.servicerequest.entity.ServiceRequestSubmissionParams
import com.elterel.unitedrentals.urshared.servicerequest.entity.ServiceRequestSubmissionResult
import kotlinx.coroutines.coroutineScope

/**
 * Service Request Submission Repository
 * Handles business logic and coordinates data sources for service request submission.
 */
class ServiceRequestSubmissionRepository(
    private val serviceRequestDataSource: ServiceRequestSubmissionDataSource,
    private val imageUploadDataSource: ImageUploadDataSource
) {

    companion object {
        const val SERVICE_REQUEST_TYPE = "srservice"
        const val SERVICE_REQUEST_MODE = "Add"
        const val SERVICE_REQUEST_DEFAULT_DETAILS_VALUE = "-"
        const val REQUEST_DESCRIPTION = "Service - Reg from MOBILE"
    }

    /**
     * Submits a service request and optionally uploads images.
     * First submits the core service request, then uploads each image individually.
     */
    suspend fun submitServiceRequest(
        params: ServiceRequestSubmissionParams,
        profile: UserProfile?
    ): ServiceRequestSubmissionResult = coroutineScope {
        // Step 1: Submit the core service request
        val requestDto = with(ServiceRequestSubmissionMapper) { params.toDto(profile) }
        // The request must be created first, because each image upload refers to the returned
        // phoneLogId. If this call throws, no image is uploaded.
        val responseDto = serviceRequestDataSource.load(params = requestDto)

        // Map response
        val result = with(ServiceRequestSubmissionMapper) { responseDto.toDomain() }

        // Step 2: Upload each image individually if present
        if (params.images.isEmpty()) {
            // With no images, the counts are left as the mapper set them.
            return@coroutineScope result
        }

        // Counts only the uploads that returned without throwing.
        var uploadedCount = 0

        params.images.forEach { image ->
            try {
                // Ties the image to the new request by phoneLogId and to the equipment number.
                val imageDto = ImageUploadRequestDto(
                    type = SERVICE_REQUEST_TYPE,
                    phoneLogId = result.phoneLogId,
                    equipmentId = params.equipmentNumber,
                    ext = image.extension,
                    imgLarge = image.base64Data
                )

                // Images are uploaded one at a time, in list order.
                imageUploadDataSource.load(params = imageDto)
                uploadedCount++
            } catch (_: Exception) {
                // Continue with other images even if one fails
            }
        }

        // Example: three images with one failing gives imagesUploaded 2 and totalImages 3.
        result.copy(
            imagesUploaded = uploadedCount,
            totalImages = params.images.size
        )
    }
}
