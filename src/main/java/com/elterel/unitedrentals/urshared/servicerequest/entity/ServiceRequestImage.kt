/*
 * Pairs one image's base64-encoded data with its file extension, as sent in each image upload
 * request.
 */
package com.elterel.unitedrentals.urshared.servicerequest.entity

data class ServiceRequestImage(
    val base64Data: String,
    val extension: String
)
