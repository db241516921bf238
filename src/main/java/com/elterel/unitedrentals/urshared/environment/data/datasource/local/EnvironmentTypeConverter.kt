/*
 * Saves EnvironmentType as its enum ordinal, so reordering entries would change how stored numbers
 * read back.
 */
package com.elterel.unitedrentals.urshared.environment.data.datasource.local

import androidx.room.TypeConverter
import com.elterel.unitedrentals.urshared.environment.entity.EnvironmentType

class EnvironmentTypeConverter {
    @TypeConverter
    fun fromEnvironmentType(environmentType: EnvironmentType) = environmentType.ordinal

    @TypeConverter
    fun toEnvironmentType(ordinal: Int) = EnvironmentType.entries[ordinal]
}
