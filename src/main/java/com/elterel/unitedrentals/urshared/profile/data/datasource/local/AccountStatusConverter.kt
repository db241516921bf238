/*
 * Lets Room store AccountStatus in an Int column and read it back.
 */
package com.elterel.unitedrentals.urshared.profile.data.datasource.local

import androidx.room.TypeConverter
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountStatus

class AccountStatusConverter {
    @TypeConverter
    fun fromAccountStatus(accountStatus: AccountStatus): Int {
        // Rows hold enum positions, so reordering AccountStatus entries changes what existing rows
        // decode to.
        return accountStatus.ordinal
    }

    @TypeConverter
    fun toAccountStatus(ordinal: Int): AccountStatus {
        return AccountStatus.entries[ordinal]
    }
}
