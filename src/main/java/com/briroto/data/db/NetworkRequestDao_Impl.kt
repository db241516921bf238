/*
 * Implements NetworkRequestDao over network_requests by hand with Room's statement API. An insert
 * adapter binds each NetworkRequest into an INSERT OR REPLACE. The session query is a Flow that
 * re-runs when the table changes, and the id lookup is a one-shot suspend read. Both reads build
 * rows through read(), and Converters turns each Instant into epoch milliseconds and back.
 */
package com.briroto.data.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.briroto.data.model.NetworkRequest
import kotlinx.coroutines.flow.Flow

/**
 * NetworkRequestDao over the network_requests table, in the shape of AppLogDao_Impl.
 */
class NetworkRequestDao_Impl(private val __db: RoomDatabase) : NetworkRequestDao {
    private val __converters: Converters = Converters()

    /**
     * INSERT OR REPLACE: saving a request again with an existing id overwrites that row instead of
     * failing on the primary key.
     */
    private val __insertAdapter = object : EntityInsertAdapter<NetworkRequest>() {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `network_requests` (`id`,`sessionId`,`method`,`url`,`responseCode`,`timestamp`) VALUES (?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: NetworkRequest) {
            statement.bindText(1, entity.id)
            statement.bindText(2, entity.sessionId)
            statement.bindText(3, entity.method)
            statement.bindText(4, entity.url)
            val code = entity.responseCode
            // A missing response is stored as SQL NULL rather than as a number.
            if (code == null) statement.bindNull(5) else statement.bindLong(5, code.toLong())
            // timestamp is non-null, so the converter never returns null here; an Instant 1.5 s
            // after the epoch is bound as 1500.
            statement.bindLong(6, __converters.fromInstant(entity.timestamp)!!)
        }
    }

    /**
     * Runs as a write (read-only false) inside a transaction (true).
     */
    override suspend fun insertRequest(request: NetworkRequest): Unit =
        performSuspending(__db, false, true) { __insertAdapter.insert(it, request) }

    /**
     * Not in a transaction (false); the query re-runs and emits a new list whenever
     * network_requests changes, newest timestamp first.
     */
    override fun getRequestsForSession(sessionId: String): Flow<List<NetworkRequest>> =
        createFlow(__db, false, arrayOf("network_requests")) { connection ->
            val stmt = connection.prepare("SELECT * FROM network_requests WHERE sessionId = ? ORDER BY timestamp DESC")
            try {
                stmt.bindText(1, sessionId)
                buildList { while (stmt.step()) add(read(stmt)) }
            } finally {
                // Closing in finally releases the statement even when binding or reading throws.
                stmt.close()
            }
        }

    /**
     * A read-only call outside a transaction; it gives null when no row has that id.
     */
    override suspend fun getRequestById(requestId: String): NetworkRequest? =
        performSuspending(__db, true, false) { connection ->
            val stmt = connection.prepare("SELECT * FROM network_requests WHERE id = ?")
            try {
                stmt.bindText(1, requestId)
                if (stmt.step()) read(stmt) else null
            } finally {
                stmt.close()
            }
        }

    private fun read(stmt: SQLiteStatement): NetworkRequest {
        // Columns are looked up by name, so the column order of SELECT * does not matter; a
        // missing column throws.
        val code = getColumnIndexOrThrow(stmt, "responseCode")
        return NetworkRequest(
            id = stmt.getText(getColumnIndexOrThrow(stmt, "id")),
            sessionId = stmt.getText(getColumnIndexOrThrow(stmt, "sessionId")),
            method = stmt.getText(getColumnIndexOrThrow(stmt, "method")),
            url = stmt.getText(getColumnIndexOrThrow(stmt, "url")),
            responseCode = if (stmt.isNull(code)) null else stmt.getLong(code).toInt(),
            timestamp = __converters.toInstant(stmt.getLong(getColumnIndexOrThrow(stmt, "timestamp")))!!
        )
    }
}
