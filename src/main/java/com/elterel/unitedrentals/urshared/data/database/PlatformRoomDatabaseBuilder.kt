/*
 * Hides how a RoomDatabase.Builder for AppDatabase is obtained behind one method.
 */
package com.elterel.unitedrentals.urshared.data.database

import androidx.room.RoomDatabase

interface PlatformRoomDatabaseBuilder {
    fun getBuilder(): RoomDatabase.Builder<AppDatabase>
}
