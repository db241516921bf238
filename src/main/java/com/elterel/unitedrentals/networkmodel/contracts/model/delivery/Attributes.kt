/*
 * Nullable delivery attributes held as raw strings; the delivery extensions parse
 * promisedDeliveryDate into a LocalDateTime.
 */
package com.elterel.unitedrentals.networkmodel.contracts.model.delivery

data class Attributes(
        val deliveryEta: String?,
        val deliveryStatus: String?,
        val expirationDate: String?,
        val expirationStatus: Boolean?,
        val promisedDeliveryDate: String?,
        val staged: Staged?
)
