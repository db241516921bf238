/*
 * Builds the inspector database in the shape Room's generated code takes. The open delegate
 * creates the app_logs and network_requests tables and records the identity hash. It also starts
 * the invalidation tracker on open and checks both tables' column counts. The tracker watches
 * those two tables, so Flows from the DAOs refresh when they change. Each DAO is created on first
 * request and reused after that.
 */
package com.briroto.data.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.util.TableInfo
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * In the shape of Room's generated database class: schema version 1 with the app_logs table that
 * AppLogDao_Impl reads and writes and the network_requests table of NetworkRequestDao_Impl.
 */
class BriroToDatabase_Impl : BriroToDatabase() {
    /**
     * Lazy, so each DAO is built on the first appLogDao() or networkRequestDao() call and then
     * shared for the database's lifetime.
     */
    private val _appLogDao = lazy { AppLogDao_Impl(this) }
    private val _networkRequestDao = lazy { NetworkRequestDao_Impl(this) }

    override fun createOpenDelegate(): RoomOpenDelegate =
        object : RoomOpenDelegate(1, IDENTITY_HASH, IDENTITY_HASH) {
            override fun createAllTables(connection: SQLiteConnection) {
                // Twelve columns, the count onValidateSchema checks; timestamp is INTEGER because
                // Converters stores Instants as epoch milliseconds.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `app_logs` (`id` TEXT NOT NULL, `sessionId` TEXT NOT NULL, `priority` INTEGER NOT NULL, `tag` TEXT, `message` TEXT NOT NULL, `error` TEXT, `stackTrace` TEXT, `timestamp` INTEGER NOT NULL, `threadName` TEXT, `className` TEXT, `methodName` TEXT, `lineNumber` INTEGER, PRIMARY KEY(`id`))")
                // Six columns, in the order NetworkRequestDao_Impl's insert binds them;
                // responseCode alone is nullable.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `network_requests` (`id` TEXT NOT NULL, `sessionId` TEXT NOT NULL, `method` TEXT NOT NULL, `url` TEXT NOT NULL, `responseCode` INTEGER, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // Stores IDENTITY_HASH in row 42, which Room reads back on later opens to compare
                // with the hash given to the delegate.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY_HASH')")
            }

            override fun dropAllTables(connection: SQLiteConnection) {
                connection.execSQL("DROP TABLE IF EXISTS `app_logs`")
                connection.execSQL("DROP TABLE IF EXISTS `network_requests`")
            }

            override fun onCreate(connection: SQLiteConnection) {}

            override fun onOpen(connection: SQLiteConnection) {
                // Without this, Flows built with createFlow would not learn of writes to app_logs
                // or network_requests.
                internalInitInvalidationTracker(connection)
            }

            override fun onPreMigrate(connection: SQLiteConnection) {}

            override fun onPostMigrate(connection: SQLiteConnection) {}

            override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
                val logs = TableInfo.read(connection, "app_logs")
                val requests = TableInfo.read(connection, "network_requests")
                // Compares column counts alone: 12 and 6, matching the CREATE statements above.
                // Any other count fails, with both table dumps in the message.
                return if (logs.columns.size == 12 && requests.columns.size == 6) {
                    ValidationResult(true, null)
                } else {
                    ValidationResult(false, "Found:\n$logs\n$requests")
                }
            }
        }

    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, mutableMapOf(), mutableMapOf(), "app_logs", "network_requests")

    override fun clearAllTables() {
        // Empties both tables that the invalidation tracker was given.
        super.performClear(false, "app_logs", "network_requests")
    }

    override fun appLogDao(): AppLogDao = _appLogDao.value

    override fun networkRequestDao(): NetworkRequestDao = _networkRequestDao.value

    private companion object {
        const val IDENTITY_HASH = "9d3e7a1c5b2f4e6a8c0d1b3f5e7a9c2d"
    }
}
