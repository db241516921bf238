/*
 * Holds one delivery status record decoded from JSON by kotlinx.serialization, with every value
 * kept as a String, so dates, coordinates and flags are left for callers to parse. The fields form
 * an account and jobsite header, then four stage groups (processing, delivery, arrived, delivered)
 * that each carry an id, a status, a creation time, an ETA and a driver. GPS readings, rental
 * start and return times and transaction ids follow. No logic runs here; the class only fixes the
 * wire names and which keys must be present.
 */
package com.elterel.unitedrentals.urshared.transactions.data.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each non-null property without a default is required: if its key is missing or its value is JSON
 * null, decoding throws a SerializationException. A String? property with a null default may be
 * absent and then stays null. In each stage group only the status is required. The JSON key
 * location is read into branchId, so renaming that property leaves the wire name unchanged, but
 * editing its SerialName changes it.
 */
@Serializable
data class DeliveryStatusResult(

    @SerialName("accountId")
    val accountId: String,

    @SerialName("accountName")
    val accountName: String,

    @SerialName("contract")
    val contract: String,

    @SerialName("jobsiteId")
    val jobsiteId: String,

    @SerialName("jobsiteCustomerId")
    val jobsiteCustomerId: String? = null,

    @SerialName("jobsite")
    val jobsite: String,

    @SerialName("location")
    val branchId: String,

    @SerialName("promisedDate")
    val promisedDate: String,

    @SerialName("equipmentId")
    val equipmentId: String,

    @SerialName("processingId")
    val processingId: String? = null,

    @SerialName("processingStatus")
    val processingStatus: String,

    @SerialName("processingCreatedOn")
    val processingCreatedOn: String? = null,

    @SerialName("processingEta")
    val processingEta: String? = null,

    @SerialName("processingDriver")
    val processingDriver: String? = null,

    @SerialName("deliveryId")
    val deliveryId: String? = null,

    @SerialName("deliveryStatus")
    val deliveryStatus: String,

    @SerialName("deliveryCreatedOn")
    val deliveryCreatedOn: String? = null,

    @SerialName("deliveryEta")
    val deliveryEta: String? = null,

    @SerialName("deliveryDriver")
    val deliveryDriver: String? = null,

    @SerialName("arrivedId")
    val arrivedId: String? = null,

    @SerialName("arrivedStatus")
    val arrivedStatus: String,

    @SerialName("arrivedCreatedOn")
    val arrivedCreatedOn: String? = null,

    @SerialName("arrivedEta")
    val arrivedEta: String? = null,

    @SerialName("arrivedDriver")
    val arrivedDriver: String? = null,

    @SerialName("deliveredId")
    val deliveredId: String? = null,

    @SerialName("deliveredStatus")
    val deliveredStatus: String,

    @SerialName("predeliveryDateTime")
    val predeliveryDateTime: String? = null,

    @SerialName("deliveryDate")
    val deliveryDate: String,

    @SerialName("deliveredCreatedOn")
    val deliveredCreatedOn: String? = null,

    @SerialName("deliveredEta")
    val deliveredEta: String? = null,

    @SerialName("deliveredDriver")
    val deliveredDriver: String? = null,

    @SerialName("gpsSimId")
    val gpsSimId: String? = null,

    @SerialName("gpsFlag")
    val gpsFlag: String,

    @SerialName("latitude")
    val latitude: String? = null,

    @SerialName("longitude")
    val longitude: String? = null,

    @SerialName("altitude")
    val altitude: String? = null,

    @SerialName("startDateTime")
    val startDateTime: String,

    @SerialName("returnDateTime")
    val returnDateTime: String,

    @SerialName("status")
    val status: String? = null,

    @SerialName("statusDateTime")
    val statusDateTime: String? = null,

    @SerialName("lastStatus")
    val lastStatus: String? = null,

    @SerialName("lastStatusDateTime")
    val lastStatusDateTime: String? = null,

    @SerialName("transId")
    val transId: String,

    @SerialName("transLineId")
    val transLineId: String,

    @SerialName("transSeqId")
    val transSeqId: String,
)
