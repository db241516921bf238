/*
 * Holds one transaction's type, optional start instant, delivery flags, driver names and optional
 * branch fields as a single value compared field by field.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.mapper

import com.elterel.unitedrentals.urshared.transactions.entity.TransactionType
import kotlin.time.ExperimentalTime
import kotlin.time.Instant

data class DeliveryStatusParams
/**
 * The opt-in is needed because kotlin.time.Instant, used by startDateTime, is marked experimental.
 */
@OptIn(ExperimentalTime::class)
constructor(
    val transType: TransactionType,
    val startDateTime: Instant?,
    val urDeliver: Boolean,
    val deliveryDrivers: List<String>,
    val branchBusinessTypeCode: String?,
    val branchDeliveryStatusAvailable: Boolean?)
