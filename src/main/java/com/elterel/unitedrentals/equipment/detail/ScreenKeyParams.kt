/*
 * Groups the string keys used to pass equipment, contract, branch, service-request and location
 * values between screens. Each key must be used the same way when it is put and when it is read,
 * because a mismatch reads as a missing value.
 */
package com.elterel.unitedrentals.equipment.detail

object ScreenKeyParams {
    const val EQUIPMENT_IMAGE = "equipmentImage"
    const val EQUIPMENT_NAME = "equipmentName"
    const val EQUIPMENT_ID = "equipmentId"
    const val CONTRACT_ZONE_ID = "contractZoneId"
    const val CONTRACT_START_BRANCH_DATE_TIME = "contractStartBranchDateTime"
    const val BRANCH_DATA = "branchData"
    const val PHONE_NUMBER = "phoneNumber"
    const val TRANSACTION_ID = "transactionId"
    const val CONTRACT_ID = "contractId"
    const val ITEM_ID = "itemId"
    const val CAT_CLASS = "catClass"
    const val ADDRESS = "address"
    const val LATITUDE = "latitude"
    const val LONGITUDE = "longitude"

    const val SERVICE_REQUEST_ID = "serviceRequestId"
    const val SERVICE_REQUEST_FULL_DATA = "serviceRequestFullData"
    const val PO_NUMBER = "poNumber"
    /**
     * Unlike the camelCase keys above, this value is written in upper case.
     */
    const val RESULT_PO_EDITED = "PO_EDITED"
}
