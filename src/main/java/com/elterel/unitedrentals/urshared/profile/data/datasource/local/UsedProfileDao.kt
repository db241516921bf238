/*
 * Room access for UsedProfile rows and their account permissions. Reads return
 * ProfileWithPermissions from transactional queries. Writes go through helper transactions that
 * clear every isDefault flag before setting one, so one call never leaves two defaults.
 */
package com.elterel.unitedrentals.urshared.profile.data.datasource.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface UsedProfileDao {

    /**
     * Inserts the profile and each permission row in one call. REPLACE overwrites any row whose
     * primary key already exists.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertWithPermissions(profile: UsedProfileEntity, accountPermissions: List<AccountPermissionsEntity>)

    /**
     * Has no conflict strategy, so inserting an existing id fails under Room's default abort.
     */
    @Insert
    suspend fun insert(profile: UsedProfileEntity)

    @Transaction
    @Query("SELECT * FROM UsedProfile WHERE isDefault = 1 LIMIT 1")
    suspend fun getDefault(): ProfileWithPermissions?

    @Transaction
    @Query("SELECT * FROM UsedProfile")
    suspend fun getAll(): List<ProfileWithPermissions>

    /**
     * Matches the argument against both id and email and returns the first match, or null.
     */
    @Transaction
    @Query("SELECT * FROM UsedProfile WHERE id = :profileIdOrEmail OR email = :profileIdOrEmail LIMIT 1")
    suspend fun getByUserIdOrEmail(profileIdOrEmail: String): ProfileWithPermissions?

    @Query("DELETE FROM UsedProfile WHERE id = :profileId")
    suspend fun deleteAccountPermission(profileId: String)

    /**
     * Order matters: the default flag is cleared first, then the old profile row is deleted, then
     * the new rows go in. All three steps run in one transaction.
     */
    @Transaction
    suspend fun removePermissionsAndInsertProfileWithPermissions(profile: UsedProfileEntity, accountPermissions: List<AccountPermissionsEntity>) {
        if (profile.isDefault) {
            clearDefaultProfile()
        }
        deleteAccountPermission(profile.id)
        insertWithPermissions(profile, accountPermissions)
    }

    @Transaction
    suspend fun updateDefaultProfile(profileId: String) {
        clearDefaultProfile()
        setDefaultProfile(profileId)
    }

    @Query("UPDATE UsedProfile SET isDefault = 0")
    suspend fun clearDefaultProfile()

    @Query("UPDATE UsedProfile SET isDefault = 1 WHERE id = :profileId")
    suspend fun setDefaultProfile(profileId: String)

    @Query("UPDATE UsedProfile SET defaultAccount = :accountId WHERE id = :profileId")
    suspend fun setDefaultAccountForProfile(profileId: String, accountId: String)

    @Query("DELETE FROM UsedProfile")
    suspend fun deleteAll()

    @Query("UPDATE UsedProfile SET termsOfUseFlag = :termsOfUseFlag WHERE id = :profileId")
    suspend fun setTermsOfUseFlagForProfile(profileId: String, termsOfUseFlag: Boolean)
}
