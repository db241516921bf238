/*
 * Holds one branch's stored fields and derives a content fingerprint from them. getHash hands off
 * to generateHash. That method joins every field except lastUpdated into one pipe-delimited
 * string, writing null fields as the text "null". It returns the hex SHA-256 of that string's
 * UTF-8 bytes, computed with okio. Two entities that differ only in lastUpdated therefore hash the
 * same.
 */
package com.elterel.unitedrentals.urshared.branches.data.local.entity

import okio.ByteString.Companion.encodeUtf8

data class BranchEntity(
    val branchId: String,
    val name: String,
    val address1: String?,
    val address2: String?,
    val city: String?,
    val state: String?,
    val zip: String?,
    val country: String,
    val latitude: Double?,
    val longitude: Double?,
    val businessType: String,
    val businessTypeCode: String,
    val phoneNumber: String,
    val timeOffset: String,
    val timeZoneId: String,
    val deliveryStatusAvailable: Boolean,
    val currencyCode: String,
    val countryCode: String,
    val weekdayHours: String?,
    val saturdayHours: String?,
    val sundayHours: String?,
    val managerName: String?,
    val managerEmail: String?,
    val isForBranchLocator: Boolean,
    val lastUpdated: Long = 0L,
) {
    /**
     * Nothing is cached, so the hash is recomputed from the current fields on every call.
     */
    fun getHash(): String {
        return generateHash()
    }
    
    // SHA-256 over every field except lastUpdated, joined with "|"
    private fun generateHash(): String {
        // The hash depends on field order, so reordering this list changes every hash.
        val contentToHash = listOf(
            branchId,
            name,
            address1,
            address2,
            city,
            state,
            zip,
            country,
            latitude?.toString(),
            longitude?.toString(),
            businessType,
            businessTypeCode,
            phoneNumber,
            timeOffset,
            timeZoneId,
            deliveryStatusAvailable.toString(),
            currencyCode,
            countryCode,
            weekdayHours,
            saturdayHours,
            sundayHours,
            managerName,
            managerEmail,
            isForBranchLocator.toString()
        ).joinToString("|") { it ?: "null" }
        
        return sha256(contentToHash)
    }
    
    private fun sha256(bytes: String): String {
        // The digest is 32 bytes, so this yields 64 hex characters.
        return bytes.encodeUtf8().sha256().hex()
    }
}
