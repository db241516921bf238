package com.briroto.data.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.util.TableInfo
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * In the shape of Room's generated database class: schema version 1 with the app_logs table that
 * AppLogDao_Impl reads and writes.
 */
class BriroToDatabase_Impl : BriroToDatabase() {
    private val _appLogDao = lazy { AppLogDao_Impl(this) }

    override fun createOpenDelegate(): RoomOpenDelegate =
        object : RoomOpenDelegate(1, IDENTITY_HASH, IDENTITY_HASH) {
            override fun createAllTables(connection: SQLiteConnection) {
                connection.execSQL("CREATE TABLE IF NOT EXISTS `app_logs` (`id` TEXT NOT NULL, `sessionId` TEXT NOT NULL, `priority` INTEGER NOT NULL, `tag` TEXT, `message` TEXT NOT NULL, `error` TEXT, `stackTrace` TEXT, `timestamp` INTEGER NOT NULL, `threadName` TEXT, `className` TEXT, `methodName` TEXT, `lineNumber` INTEGER, PRIMARY KEY(`id`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY_HASH')")
            }

            override fun dropAllTables(connection: SQLiteConnection) {
                connection.execSQL("DROP TABLE IF EXISTS `app_logs`")
            }

            override fun onCreate(connection: SQLiteConnection) {}

            override fun onOpen(connection: SQLiteConnection) {
                internalInitInvalidationTracker(connection)
            }

            override fun onPreMigrate(connection: SQLiteConnection) {}

            override fun onPostMigrate(connection: SQLiteConnection) {}

            override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
                val existing = TableInfo.read(connection, "app_logs")
                return if (existing.columns.size == 12) {
                    ValidationResult(true, null)
                } else {
                    ValidationResult(false, "app_logs(com.briroto.data.model.AppLog).\n Found:\n$existing")
                }
            }
        }

    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, mutableMapOf(), mutableMapOf(), "app_logs")

    override fun clearAllTables() {
        super.performClear(false, "app_logs")
    }

    override fun appLogDao(): AppLogDao = _appLogDao.value

    private companion object {
        const val IDENTITY_HASH = "6b1f0c2e9a4d4e3f8c7b5a6d2e1f0a9b"
    }
}
