/*
 * Holds the submitted request's phone log id, with how many of its images uploaded out of the
 * total.
 */
package com.elterel.unitedrentals.urshared.servicerequest.entity

data class ServiceRequestSubmissionResult(
    val phoneLogId: String,
    val imagesUploaded: Int = 0,
    val totalImages: Int = 0
)
