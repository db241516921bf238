package com.briroto.data.db

import androidx.room.RoomDatabase

/**
 * The inspector's own database; BriroToDatabase_Impl creates its tables.
 */
abstract class BriroToDatabase : RoomDatabase() {
    abstract fun appLogDao(): AppLogDao

    abstract fun networkRequestDao(): NetworkRequestDao

    companion object {
        const val NAME = "briroto.db"
    }
}
