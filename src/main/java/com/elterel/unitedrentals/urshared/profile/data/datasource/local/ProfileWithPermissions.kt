/*
 * A Room relation result: one UsedProfile row with every AccountPermissionsEntity whose profileId
 * column equals the profile's id. The DAO reads it inside transactions so both parts match.
 */
package com.elterel.unitedrentals.urshared.profile.data.datasource.local

import androidx.room.Embedded
import androidx.room.Relation

data class ProfileWithPermissions(
    @Embedded
    val profile: UsedProfileEntity,
    @Relation(
        parentColumn = "id",
        entityColumn = "profileId",
        entity = AccountPermissionsEntity::class
    )
    val accountWithPermissions: List<AccountPermissionsEntity>
)
