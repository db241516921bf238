package com.elterel.unitedrentals.urshared.data.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * Android side of [PlatformRoomDatabaseBuilder]: the database file lives in the app's database
 * folder under [AppDatabase.DB_FILE_NAME].
 */
class AndroidRoomDatabaseBuilder(private val context: Context) : PlatformRoomDatabaseBuilder {
    override fun getBuilder(): RoomDatabase.Builder<AppDatabase> {
        val appContext = context.applicationContext ?: context
        val dbFile = appContext.getDatabasePath(AppDatabase.DB_FILE_NAME)
        return Room.databaseBuilder(
            context = appContext,
            name = dbFile.absolutePath,
            factory = { AppDatabase::class.instantiateImpl() }
        )
    }
}
