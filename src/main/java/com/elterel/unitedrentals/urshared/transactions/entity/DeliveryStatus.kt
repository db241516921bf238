/*
 * Holds one delivery record for a piece of equipment on a contract: account, jobsite, promised and
 * actual dates, GPS position, per-stage partial statuses and the current status. It has no logic
 * of its own beyond one derived default.
 */
package com.elterel.unitedrentals.urshared.transactions.entity

import kotlin.time.ExperimentalTime
import kotlin.time.Instant

/**
 * The opt-in is needed because kotlin.time.Instant is experimental. isDelayed defaults to true
 * only when subStatus is non-null and its status is DELAYED_ARRIVAL, so a null subStatus gives
 * false; a caller can still pass its own value.
 */
data class DeliveryStatus @OptIn(ExperimentalTime::class) constructor(
    val accountId:String,
    val accountName:String,
    val contract:String,
    val jobsiteId:String?,
    val jobsiteCustomerId: String? = null,
    val jobsite:String?,
    val promisedDate:Instant?,
    val equipmentId:String,
    val processing:PartialDeliveryStatus? = null,
    val enroute:PartialDeliveryStatus? = null,
    val arrived:PartialDeliveryStatus? = null,
    val delivered:PartialDeliveryStatus? = null,
    val predeliveryDateTime:String? = null,
    val deliveryDate:Instant?,
    val gpsSimId:String? = null,
    val gpsFlag:String?,
    val latitude:String? = null,
    val longitude:String? = null,
    val altitude:String? = null,
    val startDateTime:Instant?,
    val returnDateTime:Instant?,
    val status:String? = null,
    val statusDateTime:Instant? = null,
    val lastStatus:String? = null,
    val lastStatusDateTime:Instant? = null,
    val transId:String?,
    val transLineId:String?,
    val transSeqId:String?,
    val expirationDate:Instant?,
    val expirationStatus:Boolean,
    val currentStatus:CurrentDeliveryStatus,
    val subStatus: DeliverySubStatus?,
    val isDelayed: Boolean  = subStatus?.status == DeliveryArrivalStatus.DELAYED_ARRIVAL
)
