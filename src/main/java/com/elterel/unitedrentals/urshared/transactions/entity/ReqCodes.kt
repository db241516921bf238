/*
 * Holds four request codes as nullable strings, each of which may be absent on its own.
 */
package com.elterel.unitedrentals.urshared.transactions.entity

data class ReqCodes(
    val reqCode1: String?,
    val reqCode2: String?,
    val reqCode3: String?,
    val reqCode4: String?
)
