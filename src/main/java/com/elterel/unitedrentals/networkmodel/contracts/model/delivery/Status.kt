/*
 * Raw strings for one delivery stage: active date, driver, ETA, id and status.
 */
package com.elterel.unitedrentals.networkmodel.contracts.model.delivery

data class Status(
        val activeDate: String?,
        val driverName: String?,
        val eta: String?,
        val id: String?,
        val status: String?
)
