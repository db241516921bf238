/*
 * Holds a transaction request's details as a value object that groups contact, code and
 * custom-field sub-objects with plain string fields.
 */
package com.elterel.unitedrentals.urshared.transactions.entity

/**
 * Every one of the fourteen properties is nullable, so readers must handle absent values.
 */
data class RequestDetails(
    val requisitionId: String?,
    val approver: ContactInfo?,
    val created: ContactInfo?,
    val requester: ContactInfo?,
    val accountingCodes: AccountingCodes?,
    val reqCodes: ReqCodes?,
    val customFields: CustomFields?,
    val hasFASTPdf: Boolean?,
    val outsourcedEqpDesc: String?,
    val equipmentSource: String?,
    val trackingNumber: String?,
    val custOwn: String?,
    val statusCodeCoe: String?,
    val statusCodeDescCoe: String?
)
