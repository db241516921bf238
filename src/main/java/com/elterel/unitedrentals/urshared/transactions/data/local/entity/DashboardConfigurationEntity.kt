/*
 * One row per profile: profileId is the primary key and config holds the configuration as text.
 */
package com.elterel.unitedrentals.urshared.transactions.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "DashboardConfiguration")
data class DashboardConfigurationEntity(
    @PrimaryKey val profileId: String,
    val config: String,
)
