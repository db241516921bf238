/*
 * One row per email, since email is the primary key, with a flag for terms-of-use acceptance.
 */
package com.elterel.unitedrentals.urshared.profile.data.datasource.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "PendingTermsAcceptance")
data class PendingTermsAcceptanceEntity(
    @PrimaryKey
    val email: String,

    val acceptedTermsOfUse: Boolean,
)
