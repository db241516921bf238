/*
 * Turns a service-request entity, a rental ID and an optional on-site contact into a
 * RequestServiceViewDetailsModel. The JvmName annotation names the JVM class that holds this
 * top-level extension function.
 */
@file:JvmName("RequestServiceViewDetailsModelKt")

package com.elterel.unitedrentals.requestservice

import com.elterel.unitedrentals.entities.servicerequest.RequestServiceEntity
import com.elterel.unitedrentals.equipment.OnSiteContactPersonWrapper

/**
 * When servicingBranch is null, branchIsAvailable is false, the branch strings are empty and both
 * coordinates are "0.0", the same as the model's defaults. Otherwise latitude and longitude become
 * strings through toString. contactName is the orderer's first and last names joined by one space.
 * roadMapUrl and contactPhoneFormatted are not passed, so both start empty.
 */
fun RequestServiceEntity.mapToRequestServiceViewDetailsModel(
    rentalId: String,
    contactFromRequest: OnSiteContactPersonWrapper?
) = RequestServiceViewDetailsModel(
    rentalId = rentalId,
    id = id,
    serviceRequestId = serviceRequestId,
    issueName = issueName,
    details = details,
    equipmentItemId = equipmentItemId,
    equipmentAddress1 = equipmentLocation.address1,
    equipmentAddress2 = equipmentLocation.address2,
    equipmentCity = equipmentLocation.city,
    equipmentState = equipmentLocation.state,
    equipmentZip = equipmentLocation.zip,
    contactName = "${orderer.firstName} ${orderer.lastName}",
    contactPhone = orderer.phone,
    branchIsAvailable = servicingBranch != null,
    branchType = servicingBranch?.businessType ?: "",
    branchAddress1 = servicingBranch?.address?.address1 ?: "",
    branchAddress2 = servicingBranch?.address?.address2 ?: "",
    branchLatitude = servicingBranch?.location?.latitude?.toString() ?: "0.0",
    branchLongitude = servicingBranch?.location?.longitude?.toString() ?: "0.0",
    branchPhoneNumber = servicingBranch?.phoneNumber  ?: "",
    contactFromRequest = contactFromRequest
)
