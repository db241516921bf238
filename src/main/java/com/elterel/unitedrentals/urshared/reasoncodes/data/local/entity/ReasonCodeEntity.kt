/*
 * Defines one row of the ReasonCodes table: a String id as the primary key, plus code,
 * description, type and a Long last_updated column.
 */
package com.elterel.unitedrentals.urshared.reasoncodes.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "ReasonCodes")
data class ReasonCodeEntity(
    @PrimaryKey
    val id: String,
    val code: String,
    val description: String,
    val type: String,
    @ColumnInfo(name = "last_updated")
    val lastUpdated: Long
)
