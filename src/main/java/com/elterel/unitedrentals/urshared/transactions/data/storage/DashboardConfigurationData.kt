/*
 * JSON form of a saved dashboard layout, holding component names in order.
 */
package com.elterel.unitedrentals.urshared.transactions.data.storage

import kotlinx.serialization.Serializable

@Serializable
internal data class DashboardConfigurationData(
    val components: List<String>
)
