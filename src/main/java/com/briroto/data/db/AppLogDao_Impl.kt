/*
 * Maps AppLog objects to and from rows of the app_logs SQLite table through Room's connection
 * helpers. Writes run as suspending calls inside a write transaction, with adapters that bind the
 * twelve columns by fixed position. Reads prepare a statement, bind arguments starting at index 1,
 * step through the rows and rebuild each AppLog, then close the statement in a finally block.
 * Observable reads return Flows that run their query again whenever app_logs is invalidated, while
 * one-shot reads use suspending or blocking calls. The timestamp passes through one shared
 * Converters instance as a nullable Long, both when it is bound and when it is read.
 */
package com.briroto.data.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.briroto.data.model.AppLog
import kotlin.reflect.KClass
import kotlin.time.Instant
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "ConvertToStringTemplate", "LocalVariableName", "RemoveRedundantQualifierName", "PrivatePropertyName", "RedundantVisibilityModifier", "KotlinRedundantDiagnosticSuppress", "PropertyName")
public class AppLogDao_Impl(
  __db: RoomDatabase,
) : AppLogDao {
  /**
   * Every method hands this database to performSuspending, performBlocking or createFlow, and
   * those helpers supply the connection to the block. No method here opens or closes a connection
   * itself.
   */
  private val __db: RoomDatabase

  /**
   * A single Converters instance serves every bind path and every read path. fromInstant must
   * produce a value that toInstant turns back into the same Instant; otherwise stored logs come
   * back with a different time or fail the non-null timestamp check on read.
   */
  private val __converters: Converters = Converters()

  /**
   * Shared by insertLog and insertLogs, so both use the same conflict rule and the same column
   * binding.
   */
  private val __insertAdapterOfAppLog: EntityInsertAdapter<AppLog>

  /**
   * Used only by deleteLog. It binds just the id of the entity it is given.
   */
  private val __deleteAdapterOfAppLog: EntityDeleteOrUpdateAdapter<AppLog>

  /**
   * Used only by updateLog. It binds every column and then the id a second time for the WHERE
   * clause.
   */
  private val __updateAdapterOfAppLog: EntityDeleteOrUpdateAdapter<AppLog>
  /**
   * The adapters are built once per DAO instance and reused by every write call. Each adapter only
   * defines its SQL text and how an entity is bound to that SQL.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfAppLog = object : EntityInsertAdapter<AppLog>() {
      // The twelve placeholders map one to one, in order, to the column list, so bind() must fill
      // indexes 1 to 12 in that same order. OR REPLACE means an existing row that breaks a
      // uniqueness rule is removed and the new row is written in its place, so the insert does not
      // fail.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `app_logs` (`id`,`sessionId`,`priority`,`tag`,`message`,`error`,`stackTrace`,`timestamp`,`threadName`,`className`,`methodName`,`lineNumber`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

      // Non-null properties are bound directly. Each nullable property is first copied to a local
      // so it is read once, then bound as NULL or as its value. The Int properties priority and
      // lineNumber are widened with toLong() for bindLong, which stores them as SQLite integers.
      protected override fun bind(statement: SQLiteStatement, entity: AppLog) {
        // id is bound without a null branch, so the entity type must always carry an id. The
        // delete and update adapters look rows up by this same value.
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.sessionId)
        statement.bindLong(3, entity.priority.toLong())
        // A null tag is stored as SQL NULL, not as empty text. getLogsByTag and the tag IN filters
        // therefore never return such rows, and the tag lists leave them out.
        val _tmpTag: String? = entity.tag
        if (_tmpTag == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpTag)
        }
        // message is bound as non-null. The summary queries measure and cut this column by its
        // length.
        statement.bindText(5, entity.message)
        val _tmpError: String? = entity.error
        if (_tmpError == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpError)
        }
        val _tmpStackTrace: String? = entity.stackTrace
        if (_tmpStackTrace == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpStackTrace)
        }
        // The converter returns Long?, so a null result writes NULL into timestamp. Every read
        // path then throws on that row, because AppLog is always built with a non-null Instant.
        val _tmp: Long? = __converters.fromInstant(entity.timestamp)
        if (_tmp == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmp)
        }
        val _tmpThreadName: String? = entity.threadName
        if (_tmpThreadName == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpThreadName)
        }
        val _tmpClassName: String? = entity.className
        if (_tmpClassName == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpClassName)
        }
        val _tmpMethodName: String? = entity.methodName
        if (_tmpMethodName == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpMethodName)
        }
        val _tmpLineNumber: Int? = entity.lineNumber
        if (_tmpLineNumber == null) {
          statement.bindNull(12)
        } else {
          // lineNumber is widened here, and the read paths narrow it back with toInt(), so any Int
          // written through this adapter comes back unchanged.
          statement.bindLong(12, _tmpLineNumber.toLong())
        }
      }
    }
    // The delete adapter reports how many rows it changed, but deleteLog discards that count.
    this.__deleteAdapterOfAppLog = object : EntityDeleteOrUpdateAdapter<AppLog>() {
      // Only id is matched, so every other field of the AppLog passed in is ignored. An id with no
      // stored row deletes nothing and raises no error.
      protected override fun createQuery(): String = "DELETE FROM `app_logs` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: AppLog) {
        statement.bindText(1, entity.id)
      }
    }
    // The update adapter writes every column, so a partial change still needs a complete AppLog.
    // Any field left at a default value overwrites the stored value.
    this.__updateAdapterOfAppLog = object : EntityDeleteOrUpdateAdapter<AppLog>() {
      // OR ABORT makes a constraint violation cancel this statement with an error. The WHERE
      // clause selects the row by its current id, and an AppLog whose id has no row updates
      // nothing.
      protected override fun createQuery(): String = "UPDATE OR ABORT `app_logs` SET `id` = ?,`sessionId` = ?,`priority` = ?,`tag` = ?,`message` = ?,`error` = ?,`stackTrace` = ?,`timestamp` = ?,`threadName` = ?,`className` = ?,`methodName` = ?,`lineNumber` = ? WHERE `id` = ?"

      // Indexes 1 to 12 follow the SET list in the same order as the insert bind. If a column is
      // added, both bind methods and both SQL strings must be changed together.
      protected override fun bind(statement: SQLiteStatement, entity: AppLog) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.sessionId)
        statement.bindLong(3, entity.priority.toLong())
        val _tmpTag: String? = entity.tag
        if (_tmpTag == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpTag)
        }
        statement.bindText(5, entity.message)
        val _tmpError: String? = entity.error
        if (_tmpError == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpError)
        }
        val _tmpStackTrace: String? = entity.stackTrace
        if (_tmpStackTrace == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpStackTrace)
        }
        val _tmp: Long? = __converters.fromInstant(entity.timestamp)
        if (_tmp == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmp)
        }
        val _tmpThreadName: String? = entity.threadName
        if (_tmpThreadName == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpThreadName)
        }
        val _tmpClassName: String? = entity.className
        if (_tmpClassName == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpClassName)
        }
        val _tmpMethodName: String? = entity.methodName
        if (_tmpMethodName == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpMethodName)
        }
        val _tmpLineNumber: Int? = entity.lineNumber
        if (_tmpLineNumber == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpLineNumber.toLong())
        }
        // Index 13 fills the WHERE placeholder. Because the same id is also bound at index 1, this
        // path can never change a row's id. If this bind were left out, SQLite would treat the
        // parameter as NULL and no row would match.
        statement.bindText(13, entity.id)
      }
    }
  }

  /**
   * The arguments false and true mean a writable connection inside a transaction. The adapter
   * prepares the INSERT on that connection and binds this one log.
   */
  public override suspend fun insertLog(log: AppLog): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAppLog.insert(_connection, log)
  }

  /**
   * The whole list is inserted on one connection inside a single transaction. If any row throws,
   * the transaction is rolled back and none of the list is kept. An empty list writes nothing.
   */
  public override suspend fun insertLogs(logs: List<AppLog>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAppLog.insert(_connection, logs)
  }

  /**
   * The number of rows removed is not returned, so a caller cannot tell whether the log existed.
   */
  public override suspend fun deleteLog(log: AppLog): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfAppLog.handle(_connection, log)
  }

  /**
   * Like deleteLog, this returns nothing. An update that matched no row looks the same to the
   * caller as one that succeeded.
   */
  public override suspend fun updateLog(log: AppLog): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfAppLog.handle(_connection, log)
  }

  /**
   * Returns a Flow over every log from all sessions, newest timestamp first. Each collection runs
   * the query, and Room runs it again and emits a new list after any write that touches app_logs,
   * including the writes in this class. Rows with equal timestamps come in no guaranteed order.
   */
  public override fun getAllLogs(): Flow<List<AppLog>> {
    // SELECT * returns the table's columns in table order, so the code below finds each column by
    // name rather than assuming its position.
    val _sql: String = "SELECT * FROM app_logs ORDER BY timestamp DESC"
    // The arguments false and arrayOf("app_logs") mean the query runs without a transaction and is
    // watched for invalidation on this one table only.
    return createFlow(__db, false, arrayOf("app_logs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // getColumnIndexOrThrow throws if the named column is missing from the result. A schema
        // that no longer matches AppLog therefore fails at query time instead of reading the wrong
        // column.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSessionId: Int = getColumnIndexOrThrow(_stmt, "sessionId")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfTag: Int = getColumnIndexOrThrow(_stmt, "tag")
        val _columnIndexOfMessage: Int = getColumnIndexOrThrow(_stmt, "message")
        val _columnIndexOfError: Int = getColumnIndexOrThrow(_stmt, "error")
        val _columnIndexOfStackTrace: Int = getColumnIndexOrThrow(_stmt, "stackTrace")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfThreadName: Int = getColumnIndexOrThrow(_stmt, "threadName")
        val _columnIndexOfClassName: Int = getColumnIndexOrThrow(_stmt, "className")
        val _columnIndexOfMethodName: Int = getColumnIndexOrThrow(_stmt, "methodName")
        val _columnIndexOfLineNumber: Int = getColumnIndexOrThrow(_stmt, "lineNumber")
        // The list starts empty and is returned as it is, so an empty table emits an empty list
        // and never null.
        val _result: MutableList<AppLog> = mutableListOf()
        // step() moves to the next row and returns false after the last row, which ends the loop.
        while (_stmt.step()) {
          val _tmpId: String
          // id, sessionId and message are read with getText and no NULL check, so the schema is
          // relied on to keep these columns filled.
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpSessionId: String
          _tmpSessionId = _stmt.getText(_columnIndexOfSessionId)
          val _tmpPriority: Int
          // priority is read as a Long and narrowed to Int. Values written through this class
          // began as Ints, so they come back unchanged.
          _tmpPriority = _stmt.getLong(_columnIndexOfPriority).toInt()
          val _tmpTag: String?
          if (_stmt.isNull(_columnIndexOfTag)) {
            _tmpTag = null
          } else {
            _tmpTag = _stmt.getText(_columnIndexOfTag)
          }
          val _tmpMessage: String
          _tmpMessage = _stmt.getText(_columnIndexOfMessage)
          val _tmpError: String?
          if (_stmt.isNull(_columnIndexOfError)) {
            _tmpError = null
          } else {
            _tmpError = _stmt.getText(_columnIndexOfError)
          }
          val _tmpStackTrace: String?
          if (_stmt.isNull(_columnIndexOfStackTrace)) {
            _tmpStackTrace = null
          } else {
            _tmpStackTrace = _stmt.getText(_columnIndexOfStackTrace)
          }
          val _tmp: Long?
          if (_stmt.isNull(_columnIndexOfTimestamp)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfTimestamp)
          }
          // The raw value goes through the converter even when it is NULL. The converter therefore
          // decides what a missing timestamp becomes, and a null result is rejected on the next
          // line.
          val _tmpTimestamp: Instant? = __converters.toInstant(_tmp)
          if (_tmpTimestamp == null) {
            // error() throws IllegalStateException, which aborts the whole query. A Flow collector
            // receives the exception, so one row with a missing timestamp hides every other row in
            // that emission.
            error("Expected NON-NULL 'kotlin.time.Instant', but it was NULL.")
          }
          val _tmpThreadName: String?
          if (_stmt.isNull(_columnIndexOfThreadName)) {
            _tmpThreadName = null
          } else {
            _tmpThreadName = _stmt.getText(_columnIndexOfThreadName)
          }
          val _tmpClassName: String?
          if (_stmt.isNull(_columnIndexOfClassName)) {
            _tmpClassName = null
          } else {
            _tmpClassName = _stmt.getText(_columnIndexOfClassName)
          }
          val _tmpMethodName: String?
          if (_stmt.isNull(_columnIndexOfMethodName)) {
            _tmpMethodName = null
          } else {
            _tmpMethodName = _stmt.getText(_columnIndexOfMethodName)
          }
          val _tmpLineNumber: Int?
          if (_stmt.isNull(_columnIndexOfLineNumber)) {
            _tmpLineNumber = null
          } else {
            _tmpLineNumber = _stmt.getLong(_columnIndexOfLineNumber).toInt()
          }
          // The AppLog is built from positional arguments, so the order of the values here must
          // match the order of its constructor parameters.
          _result.add(AppLog(_tmpId,_tmpSessionId,_tmpPriority,_tmpTag,_tmpMessage,_tmpError,_tmpStackTrace,_tmpTimestamp,_tmpThreadName,_tmpClassName,_tmpMethodName,_tmpLineNumber))
        }
        // The list is the lambda's value, which createFlow emits as the next item of the Flow.
        _result
      } finally {
        // Closing the statement in finally releases it even when a read or the timestamp check
        // throws.
        _stmt.close()
      }
    }
  }

  /**
   * Uses the same mapping as getAllLogs, limited to rows whose sessionId matches exactly. The Flow
   * watches the whole app_logs table, so a write to any session runs this query again and can emit
   * a list equal to the previous one.
   */
  public override fun getLogsForSession(sessionId: String): Flow<List<AppLog>> {
    val _sql: String = "SELECT * FROM app_logs WHERE sessionId = ? ORDER BY timestamp DESC"
    // The lambda captures sessionId, so every re-run after an invalidation binds the same session
    // again.
    return createFlow(__db, false, arrayOf("app_logs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // SQLite parameter indexes start at 1, while the result columns found below start at 0.
        _stmt.bindText(_argIndex, sessionId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSessionId: Int = getColumnIndexOrThrow(_stmt, "sessionId")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfTag: Int = getColumnIndexOrThrow(_stmt, "tag")
        val _columnIndexOfMessage: Int = getColumnIndexOrThrow(_stmt, "message")
        val _columnIndexOfError: Int = getColumnIndexOrThrow(_stmt, "error")
        val _columnIndexOfStackTrace: Int = getColumnIndexOrThrow(_stmt, "stackTrace")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfThreadName: Int = getColumnIndexOrThrow(_stmt, "threadName")
        val _columnIndexOfClassName: Int = getColumnIndexOrThrow(_stmt, "className")
        val _columnIndexOfMethodName: Int = getColumnIndexOrThrow(_stmt, "methodName")
        val _columnIndexOfLineNumber: Int = getColumnIndexOrThrow(_stmt, "lineNumber")
        val _result: MutableList<AppLog> = mutableListOf()
        while (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpSessionId: String
          _tmpSessionId = _stmt.getText(_columnIndexOfSessionId)
          val _tmpPriority: Int
          _tmpPriority = _stmt.getLong(_columnIndexOfPriority).toInt()
          val _tmpTag: String?
          if (_stmt.isNull(_columnIndexOfTag)) {
            _tmpTag = null
          } else {
            _tmpTag = _stmt.getText(_columnIndexOfTag)
          }
          val _tmpMessage: String
          _tmpMessage = _stmt.getText(_columnIndexOfMessage)
          val _tmpError: String?
          if (_stmt.isNull(_columnIndexOfError)) {
            _tmpError = null
          } else {
            _tmpError = _stmt.getText(_columnIndexOfError)
          }
          val _tmpStackTrace: String?
          if (_stmt.isNull(_columnIndexOfStackTrace)) {
            _tmpStackTrace = null
          } else {
            _tmpStackTrace = _stmt.getText(_columnIndexOfStackTrace)
          }
          val _tmp: Long?
          if (_stmt.isNull(_columnIndexOfTimestamp)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfTimestamp)
          }
          val _tmpTimestamp: Instant? = __converters.toInstant(_tmp)
          if (_tmpTimestamp == null) {
            error("Expected NON-NULL 'kotlin.time.Instant', but it was NULL.")
          }
          val _tmpThreadName: String?
          if (_stmt.isNull(_columnIndexOfThreadName)) {
            _tmpThreadName = null
          } else {
            _tmpThreadName = _stmt.getText(_columnIndexOfThreadName)
          }
          val _tmpClassName: String?
          if (_stmt.isNull(_columnIndexOfClassName)) {
            _tmpClassName = null
          } else {
            _tmpClassName = _stmt.getText(_columnIndexOfClassName)
          }
          val _tmpMethodName: String?
          if (_stmt.isNull(_columnIndexOfMethodName)) {
            _tmpMethodName = null
          } else {
            _tmpMethodName = _stmt.getText(_columnIndexOfMethodName)
          }
          val _tmpLineNumber: Int?
          if (_stmt.isNull(_columnIndexOfLineNumber)) {
            _tmpLineNumber = null
          } else {
            _tmpLineNumber = _stmt.getLong(_columnIndexOfLineNumber).toInt()
          }
          // Each row becomes its own AppLog, so later changes to one list entry do not affect
          // other rows.
          _result.add(AppLog(_tmpId,_tmpSessionId,_tmpPriority,_tmpTag,_tmpMessage,_tmpError,_tmpStackTrace,_tmpTimestamp,_tmpThreadName,_tmpClassName,_tmpMethodName,_tmpLineNumber))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getAllLogsSummary(): Flow<List<AppLog>> {
    // Builds a lighter row for lists. A message longer than 200 characters keeps its first 200
    // characters followed by "...", so a 250-character message comes back with 203 characters,
    // while a message of exactly 200 is left as it is. Errors are cut at 100 characters the same
    // way. COALESCE makes a NULL error measure as length 0, so it takes the ELSE branch and stays
    // NULL.
    val _sql: String = "\n        SELECT \n            id, sessionId, priority, tag, \n            CASE \n                WHEN LENGTH(message) > 200 THEN SUBSTR(message, 1, 200) || '...' \n                ELSE message \n            END as message,\n            CASE \n                WHEN LENGTH(COALESCE(error, '')) > 100 THEN SUBSTR(error, 1, 100) || '...' \n                ELSE error \n            END as error,\n            NULL as stackTrace,  -- Skip stack traces in list view\n            timestamp, threadName, className, methodName, lineNumber\n        FROM app_logs \n        ORDER BY timestamp DESC\n    "

    // Re-runs on any app_logs change, like the full queries. The AppLogs it emits are display
    // copies: writing one back with updateLog or insertLog would store the shortened message and
    // error and a NULL stack trace over the full values.
    return createFlow(__db, false, arrayOf("app_logs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // No columns are looked up by name here, because the select list fixes the order of
        // columns 0 to 11. Reordering or adding a column in the SQL shifts every index after it.
        val _result: MutableList<AppLog> = mutableListOf()
        while (_stmt.step()) {
          val _tmpId: String
          // Index 0 is id because id is the first item in the select list.
          _tmpId = _stmt.getText(0)
          val _tmpSessionId: String
          _tmpSessionId = _stmt.getText(1)
          val _tmpPriority: Int
          _tmpPriority = _stmt.getLong(2).toInt()
          val _tmpTag: String?
          if (_stmt.isNull(3)) {
            _tmpTag = null
          } else {
            _tmpTag = _stmt.getText(3)
          }
          val _tmpMessage: String
          // Index 4 is the CASE expression aliased as message, so it holds the shortened text
          // rather than the stored column.
          _tmpMessage = _stmt.getText(4)
          val _tmpError: String?
          if (_stmt.isNull(5)) {
            _tmpError = null
          } else {
            _tmpError = _stmt.getText(5)
          }
          val _tmpStackTrace: String?
          if (_stmt.isNull(6)) {
            _tmpStackTrace = null
          } else {
            _tmpStackTrace = _stmt.getText(6)
          }
          val _tmp: Long?
          if (_stmt.isNull(7)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(7)
          }
          // The timestamp is selected unchanged, so it goes through the same conversion and the
          // same non-null rule as in the full queries.
          val _tmpTimestamp: Instant? = __converters.toInstant(_tmp)
          if (_tmpTimestamp == null) {
            error("Expected NON-NULL 'kotlin.time.Instant', but it was NULL.")
          }
          val _tmpThreadName: String?
          if (_stmt.isNull(8)) {
            _tmpThreadName = null
          } else {
            _tmpThreadName = _stmt.getText(8)
          }
          val _tmpClassName: String?
          if (_stmt.isNull(9)) {
            _tmpClassName = null
          } else {
            _tmpClassName = _stmt.getText(9)
          }
          val _tmpMethodName: String?
          if (_stmt.isNull(10)) {
            _tmpMethodName = null
          } else {
            _tmpMethodName = _stmt.getText(10)
          }
          val _tmpLineNumber: Int?
          if (_stmt.isNull(11)) {
            _tmpLineNumber = null
          } else {
            _tmpLineNumber = _stmt.getLong(11).toInt()
          }
          // The constructor arguments follow the same order as the full queries, even though the
          // values here come from fixed indexes.
          _result.add(AppLog(_tmpId,_tmpSessionId,_tmpPriority,_tmpTag,_tmpMessage,_tmpError,_tmpStackTrace,_tmpTimestamp,_tmpThreadName,_tmpClassName,_tmpMethodName,_tmpLineNumber))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Uses the same shortened projection as getAllLogsSummary, filtered to one sessionId bound as
   * parameter 1. Both methods read fixed indexes 0 to 11 from the same select list, so the two SQL
   * strings must change together.
   */
  public override fun getLogsForSessionSummary(sessionId: String): Flow<List<AppLog>> {
    val _sql: String = "\n        SELECT \n            id, sessionId, priority, tag, \n            CASE \n                WHEN LENGTH(message) > 200 THEN SUBSTR(message, 1, 200) || '...' \n                ELSE message \n            END as message,\n            CASE \n                WHEN LENGTH(COALESCE(error, '')) > 100 THEN SUBSTR(error, 1, 100) || '...' \n                ELSE error \n            END as error,\n            NULL as stackTrace,  -- Skip stack traces in list view\n            timestamp, threadName, className, methodName, lineNumber\n        FROM app_logs \n        WHERE sessionId = ? \n        ORDER BY timestamp DESC\n    "

    return createFlow(__db, false, arrayOf("app_logs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The only placeholder is in the WHERE clause. The CASE expressions contain none, so
        // sessionId is bound at index 1.
        _stmt.bindText(_argIndex, sessionId)
        val _result: MutableList<AppLog> = mutableListOf()
        while (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(0)
          val _tmpSessionId: String
          _tmpSessionId = _stmt.getText(1)
          val _tmpPriority: Int
          _tmpPriority = _stmt.getLong(2).toInt()
          val _tmpTag: String?
          if (_stmt.isNull(3)) {
            _tmpTag = null
          } else {
            _tmpTag = _stmt.getText(3)
          }
          val _tmpMessage: String
          _tmpMessage = _stmt.getText(4)
          val _tmpError: String?
          if (_stmt.isNull(5)) {
            _tmpError = null
          } else {
            _tmpError = _stmt.getText(5)
          }
          val _tmpStackTrace: String?
          if (_stmt.isNull(6)) {
            _tmpStackTrace = null
          } else {
            _tmpStackTrace = _stmt.getText(6)
          }
          val _tmp: Long?
          if (_stmt.isNull(7)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(7)
          }
          // The timestamp must be present, as in every other read. The shortened summary rows do
          // not relax this rule.
          val _tmpTimestamp: Instant? = __converters.toInstant(_tmp)
          if (_tmpTimestamp == null) {
            error("Expected NON-NULL 'kotlin.time.Instant', but it was NULL.")
          }
          val _tmpThreadName: String?
          if (_stmt.isNull(8)) {
            _tmpThreadName = null
          } else {
            _tmpThreadName = _stmt.getText(8)
          }
          val _tmpClassName: String?
          if (_stmt.isNull(9)) {
            _tmpClassName = null
          } else {
            _tmpClassName = _stmt.getText(9)
          }
          val _tmpMethodName: String?
          if (_stmt.isNull(10)) {
            _tmpMethodName = null
          } else {
            _tmpMethodName = _stmt.getText(10)
          }
          val _tmpLineNumber: Int?
          if (_stmt.isNull(11)) {
            _tmpLineNumber = null
          } else {
            _tmpLineNumber = _stmt.getLong(11).toInt()
          }
          _result.add(AppLog(_tmpId,_tmpSessionId,_tmpPriority,_tmpTag,_tmpMessage,_tmpError,_tmpStackTrace,_tmpTimestamp,_tmpThreadName,_tmpClassName,_tmpMethodName,_tmpLineNumber))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Keeps rows whose priority is at least minPriority, from all sessions, newest first. With
   * minPriority 4, rows with priority 4, 5 and 6 are kept and rows with 3 are left out.
   */
  public override fun getLogsByPriority(minPriority: Int): Flow<List<AppLog>> {
    val _sql: String = "SELECT * FROM app_logs WHERE priority >= ? ORDER BY timestamp DESC"
    return createFlow(__db, false, arrayOf("app_logs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The Int threshold is bound as a Long, so SQLite compares it with the integer column as
        // numbers.
        _stmt.bindLong(_argIndex, minPriority.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSessionId: Int = getColumnIndexOrThrow(_stmt, "sessionId")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfTag: Int = getColumnIndexOrThrow(_stmt, "tag")
        val _columnIndexOfMessage: Int = getColumnIndexOrThrow(_stmt, "message")
        val _columnIndexOfError: Int = getColumnIndexOrThrow(_stmt, "error")
        val _columnIndexOfStackTrace: Int = getColumnIndexOrThrow(_stmt, "stackTrace")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfThreadName: Int = getColumnIndexOrThrow(_stmt, "threadName")
        val _columnIndexOfClassName: Int = getColumnIndexOrThrow(_stmt, "className")
        val _columnIndexOfMethodName: Int = getColumnIndexOrThrow(_stmt, "methodName")
        val _columnIndexOfLineNumber: Int = getColumnIndexOrThrow(_stmt, "lineNumber")
        val _result: MutableList<AppLog> = mutableListOf()
        while (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpSessionId: String
          _tmpSessionId = _stmt.getText(_columnIndexOfSessionId)
          val _tmpPriority: Int
          _tmpPriority = _stmt.getLong(_columnIndexOfPriority).toInt()
          val _tmpTag: String?
          if (_stmt.isNull(_columnIndexOfTag)) {
            _tmpTag = null
          } else {
            _tmpTag = _stmt.getText(_columnIndexOfTag)
          }
          val _tmpMessage: String
          _tmpMessage = _stmt.getText(_columnIndexOfMessage)
          val _tmpError: String?
          if (_stmt.isNull(_columnIndexOfError)) {
            _tmpError = null
          } else {
            _tmpError = _stmt.getText(_columnIndexOfError)
          }
          val _tmpStackTrace: String?
          if (_stmt.isNull(_columnIndexOfStackTrace)) {
            _tmpStackTrace = null
          } else {
            _tmpStackTrace = _stmt.getText(_columnIndexOfStackTrace)
          }
          val _tmp: Long?
          if (_stmt.isNull(_columnIndexOfTimestamp)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfTimestamp)
          }
          val _tmpTimestamp: Instant? = __converters.toInstant(_tmp)
          if (_tmpTimestamp == null) {
            error("Expected NON-NULL 'kotlin.time.Instant', but it was NULL.")
          }
          val _tmpThreadName: String?
          if (_stmt.isNull(_columnIndexOfThreadName)) {
            _tmpThreadName = null
          } else {
            _tmpThreadName = _stmt.getText(_columnIndexOfThreadName)
          }
          val _tmpClassName: String?
          if (_stmt.isNull(_columnIndexOfClassName)) {
            _tmpClassName = null
          } else {
            _tmpClassName = _stmt.getText(_columnIndexOfClassName)
          }
          val _tmpMethodName: String?
          if (_stmt.isNull(_columnIndexOfMethodName)) {
            _tmpMethodName = null
          } else {
            _tmpMethodName = _stmt.getText(_columnIndexOfMethodName)
          }
          val _tmpLineNumber: Int?
          if (_stmt.isNull(_columnIndexOfLineNumber)) {
            _tmpLineNumber = null
          } else {
            _tmpLineNumber = _stmt.getLong(_columnIndexOfLineNumber).toInt()
          }
          _result.add(AppLog(_tmpId,_tmpSessionId,_tmpPriority,_tmpTag,_tmpMessage,_tmpError,_tmpStackTrace,_tmpTimestamp,_tmpThreadName,_tmpClassName,_tmpMethodName,_tmpLineNumber))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Matches tag exactly and with case sensitivity under SQLite's default comparison. Rows with a
   * NULL tag never match, because NULL = ? is never true.
   */
  public override fun getLogsByTag(tag: String): Flow<List<AppLog>> {
    val _sql: String = "SELECT * FROM app_logs WHERE tag = ? ORDER BY timestamp DESC"
    return createFlow(__db, false, arrayOf("app_logs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Binding tag as text means any characters in it are matched literally, unlike the LIKE
        // searches.
        _stmt.bindText(_argIndex, tag)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSessionId: Int = getColumnIndexOrThrow(_stmt, "sessionId")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfTag: Int = getColumnIndexOrThrow(_stmt, "tag")
        val _columnIndexOfMessage: Int = getColumnIndexOrThrow(_stmt, "message")
        val _columnIndexOfError: Int = getColumnIndexOrThrow(_stmt, "error")
        val _columnIndexOfStackTrace: Int = getColumnIndexOrThrow(_stmt, "stackTrace")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfThreadName: Int = getColumnIndexOrThrow(_stmt, "threadName")
        val _columnIndexOfClassName: Int = getColumnIndexOrThrow(_stmt, "className")
        val _columnIndexOfMethodName: Int = getColumnIndexOrThrow(_stmt, "methodName")
        val _columnIndexOfLineNumber: Int = getColumnIndexOrThrow(_stmt, "lineNumber")
        val _result: MutableList<AppLog> = mutableListOf()
        while (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpSessionId: String
          _tmpSessionId = _stmt.getText(_columnIndexOfSessionId)
          val _tmpPriority: Int
          _tmpPriority = _stmt.getLong(_columnIndexOfPriority).toInt()
          val _tmpTag: String?
          if (_stmt.isNull(_columnIndexOfTag)) {
            _tmpTag = null
          } else {
            _tmpTag = _stmt.getText(_columnIndexOfTag)
          }
          val _tmpMessage: String
          _tmpMessage = _stmt.getText(_columnIndexOfMessage)
          val _tmpError: String?
          if (_stmt.isNull(_columnIndexOfError)) {
            _tmpError = null
          } else {
            _tmpError = _stmt.getText(_columnIndexOfError)
          }
          val _tmpStackTrace: String?
          if (_stmt.isNull(_columnIndexOfStackTrace)) {
            _tmpStackTrace = null
          } else {
            _tmpStackTrace = _stmt.getText(_columnIndexOfStackTrace)
          }
          val _tmp: Long?
          if (_stmt.isNull(_columnIndexOfTimestamp)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfTimestamp)
          }
          val _tmpTimestamp: Instant? = __converters.toInstant(_tmp)
          if (_tmpTimestamp == null) {
            error("Expected NON-NULL 'kotlin.time.Instant', but it was NULL.")
          }
          val _tmpThreadName: String?
          if (_stmt.isNull(_columnIndexOfThreadName)) {
            _tmpThreadName = null
          } else {
            _tmpThreadName = _stmt.getText(_columnIndexOfThreadName)
          }
          val _tmpClassName: String?
          if (_stmt.isNull(_columnIndexOfClassName)) {
            _tmpClassName = null
          } else {
            _tmpClassName = _stmt.getText(_columnIndexOfClassName)
          }
          val _tmpMethodName: String?
          if (_stmt.isNull(_columnIndexOfMethodName)) {
            _tmpMethodName = null
          } else {
            _tmpMethodName = _stmt.getText(_columnIndexOfMethodName)
          }
          val _tmpLineNumber: Int?
          if (_stmt.isNull(_columnIndexOfLineNumber)) {
            _tmpLineNumber = null
          } else {
            _tmpLineNumber = _stmt.getLong(_columnIndexOfLineNumber).toInt()
          }
          _result.add(AppLog(_tmpId,_tmpSessionId,_tmpPriority,_tmpTag,_tmpMessage,_tmpError,_tmpStackTrace,_tmpTimestamp,_tmpThreadName,_tmpClassName,_tmpMethodName,_tmpLineNumber))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Combines the session filter and the priority threshold. Within one session, the rule is the
   * same as in getLogsByPriority.
   */
  public override fun getLogsForSessionByPriority(sessionId: String, minPriority: Int):
      Flow<List<AppLog>> {
    val _sql: String = "\n        SELECT * FROM app_logs \n        WHERE sessionId = ? \n        AND priority >= ? \n        ORDER BY timestamp DESC\n    "

    return createFlow(__db, false, arrayOf("app_logs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // sessionId fills the first placeholder because it appears first in the WHERE clause.
        _stmt.bindText(_argIndex, sessionId)
        _argIndex = 2
        // minPriority goes to index 2. If the WHERE clause were reordered, these two binds would
        // have to swap.
        _stmt.bindLong(_argIndex, minPriority.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSessionId: Int = getColumnIndexOrThrow(_stmt, "sessionId")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfTag: Int = getColumnIndexOrThrow(_stmt, "tag")
        val _columnIndexOfMessage: Int = getColumnIndexOrThrow(_stmt, "message")
        val _columnIndexOfError: Int = getColumnIndexOrThrow(_stmt, "error")
        val _columnIndexOfStackTrace: Int = getColumnIndexOrThrow(_stmt, "stackTrace")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfThreadName: Int = getColumnIndexOrThrow(_stmt, "threadName")
        val _columnIndexOfClassName: Int = getColumnIndexOrThrow(_stmt, "className")
        val _columnIndexOfMethodName: Int = getColumnIndexOrThrow(_stmt, "methodName")
        val _columnIndexOfLineNumber: Int = getColumnIndexOrThrow(_stmt, "lineNumber")
        val _result: MutableList<AppLog> = mutableListOf()
        while (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpSessionId: String
          _tmpSessionId = _stmt.getText(_columnIndexOfSessionId)
          val _tmpPriority: Int
          _tmpPriority = _stmt.getLong(_columnIndexOfPriority).toInt()
          val _tmpTag: String?
          if (_stmt.isNull(_columnIndexOfTag)) {
            _tmpTag = null
          } else {
            _tmpTag = _stmt.getText(_columnIndexOfTag)
          }
          val _tmpMessage: String
          _tmpMessage = _stmt.getText(_columnIndexOfMessage)
          val _tmpError: String?
          if (_stmt.isNull(_columnIndexOfError)) {
            _tmpError = null
          } else {
            _tmpError = _stmt.getText(_columnIndexOfError)
          }
          val _tmpStackTrace: String?
          if (_stmt.isNull(_columnIndexOfStackTrace)) {
            _tmpStackTrace = null
          } else {
            _tmpStackTrace = _stmt.getText(_columnIndexOfStackTrace)
          }
          val _tmp: Long?
          if (_stmt.isNull(_columnIndexOfTimestamp)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfTimestamp)
          }
          val _tmpTimestamp: Instant? = __converters.toInstant(_tmp)
          if (_tmpTimestamp == null) {
            error("Expected NON-NULL 'kotlin.time.Instant', but it was NULL.")
          }
          val _tmpThreadName: String?
          if (_stmt.isNull(_columnIndexOfThreadName)) {
            _tmpThreadName = null
          } else {
            _tmpThreadName = _stmt.getText(_columnIndexOfThreadName)
          }
          val _tmpClassName: String?
          if (_stmt.isNull(_columnIndexOfClassName)) {
            _tmpClassName = null
          } else {
            _tmpClassName = _stmt.getText(_columnIndexOfClassName)
          }
          val _tmpMethodName: String?
          if (_stmt.isNull(_columnIndexOfMethodName)) {
            _tmpMethodName = null
          } else {
            _tmpMethodName = _stmt.getText(_columnIndexOfMethodName)
          }
          val _tmpLineNumber: Int?
          if (_stmt.isNull(_columnIndexOfLineNumber)) {
            _tmpLineNumber = null
          } else {
            _tmpLineNumber = _stmt.getLong(_columnIndexOfLineNumber).toInt()
          }
          _result.add(AppLog(_tmpId,_tmpSessionId,_tmpPriority,_tmpTag,_tmpMessage,_tmpError,_tmpStackTrace,_tmpTimestamp,_tmpThreadName,_tmpClassName,_tmpMethodName,_tmpLineNumber))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Performs a substring search within one session. The SQL wraps the query in % on both sides, so
   * "net" matches a tag "Network", because SQLite LIKE ignores ASCII case by default, or any
   * message that contains "net". A % or _ in the query acts as a wildcard. An empty query becomes
   * "%%" and matches every row of the session whose message is not NULL. A row with a NULL tag can
   * still match through its message.
   */
  public override fun searchLogsInSession(sessionId: String, searchQuery: String): Flow<List<AppLog>> {
    val _sql: String = "\n        SELECT * FROM app_logs \n        WHERE sessionId = ? \n        AND (tag LIKE '%' || ? || '%' OR message LIKE '%' || ? || '%')\n        ORDER BY timestamp DESC\n    "

    return createFlow(__db, false, arrayOf("app_logs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, sessionId)
        _argIndex = 2
        // The same text is bound twice because each LIKE has its own placeholder. Parameter 2
        // belongs to tag and parameter 3 to message.
        _stmt.bindText(_argIndex, searchQuery)
        _argIndex = 3
        _stmt.bindText(_argIndex, searchQuery)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSessionId: Int = getColumnIndexOrThrow(_stmt, "sessionId")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfTag: Int = getColumnIndexOrThrow(_stmt, "tag")
        val _columnIndexOfMessage: Int = getColumnIndexOrThrow(_stmt, "message")
        val _columnIndexOfError: Int = getColumnIndexOrThrow(_stmt, "error")
        val _columnIndexOfStackTrace: Int = getColumnIndexOrThrow(_stmt, "stackTrace")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfThreadName: Int = getColumnIndexOrThrow(_stmt, "threadName")
        val _columnIndexOfClassName: Int = getColumnIndexOrThrow(_stmt, "className")
        val _columnIndexOfMethodName: Int = getColumnIndexOrThrow(_stmt, "methodName")
        val _columnIndexOfLineNumber: Int = getColumnIndexOrThrow(_stmt, "lineNumber")
        val _result: MutableList<AppLog> = mutableListOf()
        while (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpSessionId: String
          _tmpSessionId = _stmt.getText(_columnIndexOfSessionId)
          val _tmpPriority: Int
          _tmpPriority = _stmt.getLong(_columnIndexOfPriority).toInt()
          val _tmpTag: String?
          if (_stmt.isNull(_columnIndexOfTag)) {
            _tmpTag = null
          } else {
            _tmpTag = _stmt.getText(_columnIndexOfTag)
          }
          val _tmpMessage: String
          _tmpMessage = _stmt.getText(_columnIndexOfMessage)
          val _tmpError: String?
          if (_stmt.isNull(_columnIndexOfError)) {
            _tmpError = null
          } else {
            _tmpError = _stmt.getText(_columnIndexOfError)
          }
          val _tmpStackTrace: String?
          if (_stmt.isNull(_columnIndexOfStackTrace)) {
            _tmpStackTrace = null
          } else {
            _tmpStackTrace = _stmt.getText(_columnIndexOfStackTrace)
          }
          val _tmp: Long?
          if (_stmt.isNull(_columnIndexOfTimestamp)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfTimestamp)
          }
          val _tmpTimestamp: Instant? = __converters.toInstant(_tmp)
          if (_tmpTimestamp == null) {
            error("Expected NON-NULL 'kotlin.time.Instant', but it was NULL.")
          }
          val _tmpThreadName: String?
          if (_stmt.isNull(_columnIndexOfThreadName)) {
            _tmpThreadName = null
          } else {
            _tmpThreadName = _stmt.getText(_columnIndexOfThreadName)
          }
          val _tmpClassName: String?
          if (_stmt.isNull(_columnIndexOfClassName)) {
            _tmpClassName = null
          } else {
            _tmpClassName = _stmt.getText(_columnIndexOfClassName)
          }
          val _tmpMethodName: String?
          if (_stmt.isNull(_columnIndexOfMethodName)) {
            _tmpMethodName = null
          } else {
            _tmpMethodName = _stmt.getText(_columnIndexOfMethodName)
          }
          val _tmpLineNumber: Int?
          if (_stmt.isNull(_columnIndexOfLineNumber)) {
            _tmpLineNumber = null
          } else {
            _tmpLineNumber = _stmt.getLong(_columnIndexOfLineNumber).toInt()
          }
          _result.add(AppLog(_tmpId,_tmpSessionId,_tmpPriority,_tmpTag,_tmpMessage,_tmpError,_tmpStackTrace,_tmpTimestamp,_tmpThreadName,_tmpClassName,_tmpMethodName,_tmpLineNumber))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * A blocking read: performBlocking runs the query on the calling thread and returns when it
   * finishes, as read-only and without a transaction. It returns null when no row has this id.
   */
  public override fun getLog(logId: String): AppLog? {
    val _sql: String = "SELECT * FROM app_logs WHERE id = ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The id is compared with = as text, so the lookup is exact and case-sensitive.
        _stmt.bindText(_argIndex, logId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSessionId: Int = getColumnIndexOrThrow(_stmt, "sessionId")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfTag: Int = getColumnIndexOrThrow(_stmt, "tag")
        val _columnIndexOfMessage: Int = getColumnIndexOrThrow(_stmt, "message")
        val _columnIndexOfError: Int = getColumnIndexOrThrow(_stmt, "error")
        val _columnIndexOfStackTrace: Int = getColumnIndexOrThrow(_stmt, "stackTrace")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfThreadName: Int = getColumnIndexOrThrow(_stmt, "threadName")
        val _columnIndexOfClassName: Int = getColumnIndexOrThrow(_stmt, "className")
        val _columnIndexOfMethodName: Int = getColumnIndexOrThrow(_stmt, "methodName")
        val _columnIndexOfLineNumber: Int = getColumnIndexOrThrow(_stmt, "lineNumber")
        val _result: AppLog?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpSessionId: String
          _tmpSessionId = _stmt.getText(_columnIndexOfSessionId)
          val _tmpPriority: Int
          _tmpPriority = _stmt.getLong(_columnIndexOfPriority).toInt()
          val _tmpTag: String?
          if (_stmt.isNull(_columnIndexOfTag)) {
            _tmpTag = null
          } else {
            _tmpTag = _stmt.getText(_columnIndexOfTag)
          }
          val _tmpMessage: String
          _tmpMessage = _stmt.getText(_columnIndexOfMessage)
          val _tmpError: String?
          if (_stmt.isNull(_columnIndexOfError)) {
            _tmpError = null
          } else {
            _tmpError = _stmt.getText(_columnIndexOfError)
          }
          val _tmpStackTrace: String?
          if (_stmt.isNull(_columnIndexOfStackTrace)) {
            _tmpStackTrace = null
          } else {
            _tmpStackTrace = _stmt.getText(_columnIndexOfStackTrace)
          }
          val _tmp: Long?
          if (_stmt.isNull(_columnIndexOfTimestamp)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfTimestamp)
          }
          val _tmpTimestamp: Instant? = __converters.toInstant(_tmp)
          if (_tmpTimestamp == null) {
            error("Expected NON-NULL 'kotlin.time.Instant', but it was NULL.")
          }
          val _tmpThreadName: String?
          if (_stmt.isNull(_columnIndexOfThreadName)) {
            _tmpThreadName = null
          } else {
            _tmpThreadName = _stmt.getText(_columnIndexOfThreadName)
          }
          val _tmpClassName: String?
          if (_stmt.isNull(_columnIndexOfClassName)) {
            _tmpClassName = null
          } else {
            _tmpClassName = _stmt.getText(_columnIndexOfClassName)
          }
          val _tmpMethodName: String?
          if (_stmt.isNull(_columnIndexOfMethodName)) {
            _tmpMethodName = null
          } else {
            _tmpMethodName = _stmt.getText(_columnIndexOfMethodName)
          }
          val _tmpLineNumber: Int?
          if (_stmt.isNull(_columnIndexOfLineNumber)) {
            _tmpLineNumber = null
          } else {
            _tmpLineNumber = _stmt.getLong(_columnIndexOfLineNumber).toInt()
          }
          _result = AppLog(_tmpId,_tmpSessionId,_tmpPriority,_tmpTag,_tmpMessage,_tmpError,_tmpStackTrace,_tmpTimestamp,_tmpThreadName,_tmpClassName,_tmpMethodName,_tmpLineNumber)
        } else {
          // A missing row becomes null rather than an exception. The timestamp check can still
          // throw when the row exists but its timestamp is NULL.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Uses the same SQL and mapping as getLog, but suspends instead of blocking the calling thread.
   * It returns the same AppLog, or null when the id is not found.
   */
  public override suspend fun getLogById(logId: String): AppLog? {
    val _sql: String = "SELECT * FROM app_logs WHERE id = ?"
    // The arguments true and false mean a read-only connection with no transaction, the same as
    // the other one-shot reads.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, logId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSessionId: Int = getColumnIndexOrThrow(_stmt, "sessionId")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfTag: Int = getColumnIndexOrThrow(_stmt, "tag")
        val _columnIndexOfMessage: Int = getColumnIndexOrThrow(_stmt, "message")
        val _columnIndexOfError: Int = getColumnIndexOrThrow(_stmt, "error")
        val _columnIndexOfStackTrace: Int = getColumnIndexOrThrow(_stmt, "stackTrace")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfThreadName: Int = getColumnIndexOrThrow(_stmt, "threadName")
        val _columnIndexOfClassName: Int = getColumnIndexOrThrow(_stmt, "className")
        val _columnIndexOfMethodName: Int = getColumnIndexOrThrow(_stmt, "methodName")
        val _columnIndexOfLineNumber: Int = getColumnIndexOrThrow(_stmt, "lineNumber")
        val _result: AppLog?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpSessionId: String
          _tmpSessionId = _stmt.getText(_columnIndexOfSessionId)
          val _tmpPriority: Int
          _tmpPriority = _stmt.getLong(_columnIndexOfPriority).toInt()
          val _tmpTag: String?
          if (_stmt.isNull(_columnIndexOfTag)) {
            _tmpTag = null
          } else {
            _tmpTag = _stmt.getText(_columnIndexOfTag)
          }
          val _tmpMessage: String
          _tmpMessage = _stmt.getText(_columnIndexOfMessage)
          val _tmpError: String?
          if (_stmt.isNull(_columnIndexOfError)) {
            _tmpError = null
          } else {
            _tmpError = _stmt.getText(_columnIndexOfError)
          }
          val _tmpStackTrace: String?
          if (_stmt.isNull(_columnIndexOfStackTrace)) {
            _tmpStackTrace = null
          } else {
            _tmpStackTrace = _stmt.getText(_columnIndexOfStackTrace)
          }
          val _tmp: Long?
          if (_stmt.isNull(_columnIndexOfTimestamp)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfTimestamp)
          }
          val _tmpTimestamp: Instant? = __converters.toInstant(_tmp)
          if (_tmpTimestamp == null) {
            error("Expected NON-NULL 'kotlin.time.Instant', but it was NULL.")
          }
          val _tmpThreadName: String?
          if (_stmt.isNull(_columnIndexOfThreadName)) {
            _tmpThreadName = null
          } else {
            _tmpThreadName = _stmt.getText(_columnIndexOfThreadName)
          }
          val _tmpClassName: String?
          if (_stmt.isNull(_columnIndexOfClassName)) {
            _tmpClassName = null
          } else {
            _tmpClassName = _stmt.getText(_columnIndexOfClassName)
          }
          val _tmpMethodName: String?
          if (_stmt.isNull(_columnIndexOfMethodName)) {
            _tmpMethodName = null
          } else {
            _tmpMethodName = _stmt.getText(_columnIndexOfMethodName)
          }
          val _tmpLineNumber: Int?
          if (_stmt.isNull(_columnIndexOfLineNumber)) {
            _tmpLineNumber = null
          } else {
            _tmpLineNumber = _stmt.getLong(_columnIndexOfLineNumber).toInt()
          }
          _result = AppLog(_tmpId,_tmpSessionId,_tmpPriority,_tmpTag,_tmpMessage,_tmpError,_tmpStackTrace,_tmpTimestamp,_tmpThreadName,_tmpClassName,_tmpMethodName,_tmpLineNumber)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns a one-time snapshot of a session's logs, newest first, as a plain List. Unlike
   * getLogsForSession, it does not react to later writes.
   */
  public override suspend fun getLogsBySession(sessionId: String): List<AppLog> {
    val _sql: String = "SELECT * FROM app_logs WHERE sessionId = ? ORDER BY timestamp DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, sessionId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSessionId: Int = getColumnIndexOrThrow(_stmt, "sessionId")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfTag: Int = getColumnIndexOrThrow(_stmt, "tag")
        val _columnIndexOfMessage: Int = getColumnIndexOrThrow(_stmt, "message")
        val _columnIndexOfError: Int = getColumnIndexOrThrow(_stmt, "error")
        val _columnIndexOfStackTrace: Int = getColumnIndexOrThrow(_stmt, "stackTrace")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfThreadName: Int = getColumnIndexOrThrow(_stmt, "threadName")
        val _columnIndexOfClassName: Int = getColumnIndexOrThrow(_stmt, "className")
        val _columnIndexOfMethodName: Int = getColumnIndexOrThrow(_stmt, "methodName")
        val _columnIndexOfLineNumber: Int = getColumnIndexOrThrow(_stmt, "lineNumber")
        // An unknown sessionId returns an empty list, not null.
        val _result: MutableList<AppLog> = mutableListOf()
        while (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpSessionId: String
          _tmpSessionId = _stmt.getText(_columnIndexOfSessionId)
          val _tmpPriority: Int
          _tmpPriority = _stmt.getLong(_columnIndexOfPriority).toInt()
          val _tmpTag: String?
          if (_stmt.isNull(_columnIndexOfTag)) {
            _tmpTag = null
          } else {
            _tmpTag = _stmt.getText(_columnIndexOfTag)
          }
          val _tmpMessage: String
          _tmpMessage = _stmt.getText(_columnIndexOfMessage)
          val _tmpError: String?
          if (_stmt.isNull(_columnIndexOfError)) {
            _tmpError = null
          } else {
            _tmpError = _stmt.getText(_columnIndexOfError)
          }
          val _tmpStackTrace: String?
          if (_stmt.isNull(_columnIndexOfStackTrace)) {
            _tmpStackTrace = null
          } else {
            _tmpStackTrace = _stmt.getText(_columnIndexOfStackTrace)
          }
          val _tmp: Long?
          if (_stmt.isNull(_columnIndexOfTimestamp)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfTimestamp)
          }
          val _tmpTimestamp: Instant? = __converters.toInstant(_tmp)
          if (_tmpTimestamp == null) {
            error("Expected NON-NULL 'kotlin.time.Instant', but it was NULL.")
          }
          val _tmpThreadName: String?
          if (_stmt.isNull(_columnIndexOfThreadName)) {
            _tmpThreadName = null
          } else {
            _tmpThreadName = _stmt.getText(_columnIndexOfThreadName)
          }
          val _tmpClassName: String?
          if (_stmt.isNull(_columnIndexOfClassName)) {
            _tmpClassName = null
          } else {
            _tmpClassName = _stmt.getText(_columnIndexOfClassName)
          }
          val _tmpMethodName: String?
          if (_stmt.isNull(_columnIndexOfMethodName)) {
            _tmpMethodName = null
          } else {
            _tmpMethodName = _stmt.getText(_columnIndexOfMethodName)
          }
          val _tmpLineNumber: Int?
          if (_stmt.isNull(_columnIndexOfLineNumber)) {
            _tmpLineNumber = null
          } else {
            _tmpLineNumber = _stmt.getLong(_columnIndexOfLineNumber).toInt()
          }
          _result.add(AppLog(_tmpId,_tmpSessionId,_tmpPriority,_tmpTag,_tmpMessage,_tmpError,_tmpStackTrace,_tmpTimestamp,_tmpThreadName,_tmpClassName,_tmpMethodName,_tmpLineNumber))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Unlike searchLogsInSession, the query is bound unchanged, so LIKE has to match the whole
   * field. "net" matches only a message or tag equal to "net", ignoring ASCII case, and a
   * substring search needs the caller to pass a pattern such as "%net%". Testing message first
   * instead of tag first does not change which rows are returned.
   */
  public override suspend fun searchLogs(sessionId: String, searchQuery: String): List<AppLog> {
    val _sql: String = "\n        SELECT * FROM app_logs \n        WHERE sessionId = ? \n        AND (message LIKE ? OR tag LIKE ?)\n        ORDER BY timestamp DESC\n    "

    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, sessionId)
        _argIndex = 2
        // Parameter 2 goes with message LIKE and parameter 3 with tag LIKE. Both receive the same
        // pattern.
        _stmt.bindText(_argIndex, searchQuery)
        _argIndex = 3
        _stmt.bindText(_argIndex, searchQuery)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSessionId: Int = getColumnIndexOrThrow(_stmt, "sessionId")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfTag: Int = getColumnIndexOrThrow(_stmt, "tag")
        val _columnIndexOfMessage: Int = getColumnIndexOrThrow(_stmt, "message")
        val _columnIndexOfError: Int = getColumnIndexOrThrow(_stmt, "error")
        val _columnIndexOfStackTrace: Int = getColumnIndexOrThrow(_stmt, "stackTrace")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfThreadName: Int = getColumnIndexOrThrow(_stmt, "threadName")
        val _columnIndexOfClassName: Int = getColumnIndexOrThrow(_stmt, "className")
        val _columnIndexOfMethodName: Int = getColumnIndexOrThrow(_stmt, "methodName")
        val _columnIndexOfLineNumber: Int = getColumnIndexOrThrow(_stmt, "lineNumber")
        val _result: MutableList<AppLog> = mutableListOf()
        while (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpSessionId: String
          _tmpSessionId = _stmt.getText(_columnIndexOfSessionId)
          val _tmpPriority: Int
          _tmpPriority = _stmt.getLong(_columnIndexOfPriority).toInt()
          val _tmpTag: String?
          if (_stmt.isNull(_columnIndexOfTag)) {
            _tmpTag = null
          } else {
            _tmpTag = _stmt.getText(_columnIndexOfTag)
          }
          val _tmpMessage: String
          _tmpMessage = _stmt.getText(_columnIndexOfMessage)
          val _tmpError: String?
          if (_stmt.isNull(_columnIndexOfError)) {
            _tmpError = null
          } else {
            _tmpError = _stmt.getText(_columnIndexOfError)
          }
          val _tmpStackTrace: String?
          if (_stmt.isNull(_columnIndexOfStackTrace)) {
            _tmpStackTrace = null
          } else {
            _tmpStackTrace = _stmt.getText(_columnIndexOfStackTrace)
          }
          val _tmp: Long?
          if (_stmt.isNull(_columnIndexOfTimestamp)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfTimestamp)
          }
          val _tmpTimestamp: Instant? = __converters.toInstant(_tmp)
          if (_tmpTimestamp == null) {
            error("Expected NON-NULL 'kotlin.time.Instant', but it was NULL.")
          }
          val _tmpThreadName: String?
          if (_stmt.isNull(_columnIndexOfThreadName)) {
            _tmpThreadName = null
          } else {
            _tmpThreadName = _stmt.getText(_columnIndexOfThreadName)
          }
          val _tmpClassName: String?
          if (_stmt.isNull(_columnIndexOfClassName)) {
            _tmpClassName = null
          } else {
            _tmpClassName = _stmt.getText(_columnIndexOfClassName)
          }
          val _tmpMethodName: String?
          if (_stmt.isNull(_columnIndexOfMethodName)) {
            _tmpMethodName = null
          } else {
            _tmpMethodName = _stmt.getText(_columnIndexOfMethodName)
          }
          val _tmpLineNumber: Int?
          if (_stmt.isNull(_columnIndexOfLineNumber)) {
            _tmpLineNumber = null
          } else {
            _tmpLineNumber = _stmt.getLong(_columnIndexOfLineNumber).toInt()
          }
          _result.add(AppLog(_tmpId,_tmpSessionId,_tmpPriority,_tmpTag,_tmpMessage,_tmpError,_tmpStackTrace,_tmpTimestamp,_tmpThreadName,_tmpClassName,_tmpMethodName,_tmpLineNumber))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns a snapshot of a session's logs whose tag is one of the given values, newest first.
   * Rows with a NULL tag never match IN.
   */
  public override suspend fun getLogsBySessionAndTags(sessionId: String, tags: List<String>):
      List<AppLog> {
    // The length of the IN list depends on the argument, so the SQL is assembled on every call
    // instead of being kept as a constant string.
    val _sb: StringBuilder = StringBuilder()
    _sb.append("\n        SELECT * FROM app_logs \n        WHERE sessionId = ? \n        AND tag IN (")
    val _inputSize: Int = tags.size
    // appendPlaceholders writes one ? for each tag, separated by commas. With the tags ["Net",
    // "Db"] the clause becomes IN (?,?), sessionId is bound at 1, "Net" at 2 and "Db" at 3.
    appendPlaceholders(_sb, _inputSize)
    _sb.append(")")
    _sb.append("\n")
    _sb.append("        ORDER BY timestamp DESC")
    _sb.append("\n")
    _sb.append("    ")
    // The string is built before the database call, so the placeholder count is fixed before any
    // value is bound.
    val _sql: String = _sb.toString()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, sessionId)
        _argIndex = 2
        // Values are bound in list order, starting at index 2 after sessionId. A tag listed twice
        // is bound twice but does not duplicate any rows, because IN only tests membership.
        for (_item: String in tags) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSessionId: Int = getColumnIndexOrThrow(_stmt, "sessionId")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfTag: Int = getColumnIndexOrThrow(_stmt, "tag")
        val _columnIndexOfMessage: Int = getColumnIndexOrThrow(_stmt, "message")
        val _columnIndexOfError: Int = getColumnIndexOrThrow(_stmt, "error")
        val _columnIndexOfStackTrace: Int = getColumnIndexOrThrow(_stmt, "stackTrace")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfThreadName: Int = getColumnIndexOrThrow(_stmt, "threadName")
        val _columnIndexOfClassName: Int = getColumnIndexOrThrow(_stmt, "className")
        val _columnIndexOfMethodName: Int = getColumnIndexOrThrow(_stmt, "methodName")
        val _columnIndexOfLineNumber: Int = getColumnIndexOrThrow(_stmt, "lineNumber")
        val _result: MutableList<AppLog> = mutableListOf()
        while (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpSessionId: String
          _tmpSessionId = _stmt.getText(_columnIndexOfSessionId)
          val _tmpPriority: Int
          _tmpPriority = _stmt.getLong(_columnIndexOfPriority).toInt()
          val _tmpTag: String?
          if (_stmt.isNull(_columnIndexOfTag)) {
            _tmpTag = null
          } else {
            _tmpTag = _stmt.getText(_columnIndexOfTag)
          }
          val _tmpMessage: String
          _tmpMessage = _stmt.getText(_columnIndexOfMessage)
          val _tmpError: String?
          if (_stmt.isNull(_columnIndexOfError)) {
            _tmpError = null
          } else {
            _tmpError = _stmt.getText(_columnIndexOfError)
          }
          val _tmpStackTrace: String?
          if (_stmt.isNull(_columnIndexOfStackTrace)) {
            _tmpStackTrace = null
          } else {
            _tmpStackTrace = _stmt.getText(_columnIndexOfStackTrace)
          }
          val _tmp: Long?
          if (_stmt.isNull(_columnIndexOfTimestamp)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfTimestamp)
          }
          val _tmpTimestamp: Instant? = __converters.toInstant(_tmp)
          if (_tmpTimestamp == null) {
            error("Expected NON-NULL 'kotlin.time.Instant', but it was NULL.")
          }
          val _tmpThreadName: String?
          if (_stmt.isNull(_columnIndexOfThreadName)) {
            _tmpThreadName = null
          } else {
            _tmpThreadName = _stmt.getText(_columnIndexOfThreadName)
          }
          val _tmpClassName: String?
          if (_stmt.isNull(_columnIndexOfClassName)) {
            _tmpClassName = null
          } else {
            _tmpClassName = _stmt.getText(_columnIndexOfClassName)
          }
          val _tmpMethodName: String?
          if (_stmt.isNull(_columnIndexOfMethodName)) {
            _tmpMethodName = null
          } else {
            _tmpMethodName = _stmt.getText(_columnIndexOfMethodName)
          }
          val _tmpLineNumber: Int?
          if (_stmt.isNull(_columnIndexOfLineNumber)) {
            _tmpLineNumber = null
          } else {
            _tmpLineNumber = _stmt.getLong(_columnIndexOfLineNumber).toInt()
          }
          _result.add(AppLog(_tmpId,_tmpSessionId,_tmpPriority,_tmpTag,_tmpMessage,_tmpError,_tmpStackTrace,_tmpTimestamp,_tmpThreadName,_tmpClassName,_tmpMethodName,_tmpLineNumber))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Uses the same dynamic IN construction as getLogsBySessionAndTags, with each priority bound as
   * a Long. The priorities [3, 6] give IN (?,?), with 3 at index 2 and 6 at index 3.
   */
  public override suspend fun getLogsBySessionAndPriorities(sessionId: String,
      priorities: List<Int>): List<AppLog> {
    val _sb: StringBuilder = StringBuilder()
    _sb.append("\n        SELECT * FROM app_logs \n        WHERE sessionId = ? \n        AND priority IN (")
    val _inputSize: Int = priorities.size
    // The number of placeholders must equal priorities.size, because the loop below binds exactly
    // that many values after index 1.
    appendPlaceholders(_sb, _inputSize)
    _sb.append(")")
    _sb.append("\n")
    _sb.append("        ORDER BY timestamp DESC")
    _sb.append("\n")
    _sb.append("    ")
    val _sql: String = _sb.toString()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, sessionId)
        _argIndex = 2
        // The loop continues from index 2. Any change to the order of the WHERE clause must move
        // this starting index with it.
        for (_item: Int in priorities) {
          _stmt.bindLong(_argIndex, _item.toLong())
          _argIndex++
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSessionId: Int = getColumnIndexOrThrow(_stmt, "sessionId")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfTag: Int = getColumnIndexOrThrow(_stmt, "tag")
        val _columnIndexOfMessage: Int = getColumnIndexOrThrow(_stmt, "message")
        val _columnIndexOfError: Int = getColumnIndexOrThrow(_stmt, "error")
        val _columnIndexOfStackTrace: Int = getColumnIndexOrThrow(_stmt, "stackTrace")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfThreadName: Int = getColumnIndexOrThrow(_stmt, "threadName")
        val _columnIndexOfClassName: Int = getColumnIndexOrThrow(_stmt, "className")
        val _columnIndexOfMethodName: Int = getColumnIndexOrThrow(_stmt, "methodName")
        val _columnIndexOfLineNumber: Int = getColumnIndexOrThrow(_stmt, "lineNumber")
        val _result: MutableList<AppLog> = mutableListOf()
        while (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpSessionId: String
          _tmpSessionId = _stmt.getText(_columnIndexOfSessionId)
          val _tmpPriority: Int
          _tmpPriority = _stmt.getLong(_columnIndexOfPriority).toInt()
          val _tmpTag: String?
          if (_stmt.isNull(_columnIndexOfTag)) {
            _tmpTag = null
          } else {
            _tmpTag = _stmt.getText(_columnIndexOfTag)
          }
          val _tmpMessage: String
          _tmpMessage = _stmt.getText(_columnIndexOfMessage)
          val _tmpError: String?
          if (_stmt.isNull(_columnIndexOfError)) {
            _tmpError = null
          } else {
            _tmpError = _stmt.getText(_columnIndexOfError)
          }
          val _tmpStackTrace: String?
          if (_stmt.isNull(_columnIndexOfStackTrace)) {
            _tmpStackTrace = null
          } else {
            _tmpStackTrace = _stmt.getText(_columnIndexOfStackTrace)
          }
          val _tmp: Long?
          if (_stmt.isNull(_columnIndexOfTimestamp)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfTimestamp)
          }
          val _tmpTimestamp: Instant? = __converters.toInstant(_tmp)
          if (_tmpTimestamp == null) {
            error("Expected NON-NULL 'kotlin.time.Instant', but it was NULL.")
          }
          val _tmpThreadName: String?
          if (_stmt.isNull(_columnIndexOfThreadName)) {
            _tmpThreadName = null
          } else {
            _tmpThreadName = _stmt.getText(_columnIndexOfThreadName)
          }
          val _tmpClassName: String?
          if (_stmt.isNull(_columnIndexOfClassName)) {
            _tmpClassName = null
          } else {
            _tmpClassName = _stmt.getText(_columnIndexOfClassName)
          }
          val _tmpMethodName: String?
          if (_stmt.isNull(_columnIndexOfMethodName)) {
            _tmpMethodName = null
          } else {
            _tmpMethodName = _stmt.getText(_columnIndexOfMethodName)
          }
          val _tmpLineNumber: Int?
          if (_stmt.isNull(_columnIndexOfLineNumber)) {
            _tmpLineNumber = null
          } else {
            _tmpLineNumber = _stmt.getLong(_columnIndexOfLineNumber).toInt()
          }
          _result.add(AppLog(_tmpId,_tmpSessionId,_tmpPriority,_tmpTag,_tmpMessage,_tmpError,_tmpStackTrace,_tmpTimestamp,_tmpThreadName,_tmpClassName,_tmpMethodName,_tmpLineNumber))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns a Flow of the distinct non-null tags from all sessions. They are sorted by SQLite's
   * default BINARY collation, so uppercase sorts before lowercase ("Zeta" comes before "alpha"). A
   * new list is emitted after any write to app_logs.
   */
  public override fun getAllTags(): Flow<List<String>> {
    val _sql: String = "SELECT DISTINCT tag FROM app_logs WHERE tag IS NOT NULL ORDER BY tag"
    return createFlow(__db, false, arrayOf("app_logs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<String> = mutableListOf()
        while (_stmt.step()) {
          val _item: String
          // getText(0) needs no NULL check here, because the WHERE clause removes NULL tags.
          _item = _stmt.getText(0)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the same distinct and sorted tag list as getAllTags, limited to one session. It also
   * re-runs when other sessions change.
   */
  public override fun getTagsForSession(sessionId: String): Flow<List<String>> {
    val _sql: String = "SELECT DISTINCT tag FROM app_logs WHERE sessionId = ? AND tag IS NOT NULL ORDER BY tag"
    return createFlow(__db, false, arrayOf("app_logs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, sessionId)
        val _result: MutableList<String> = mutableListOf()
        while (_stmt.step()) {
          val _item: String
          _item = _stmt.getText(0)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * COUNT(*) always returns exactly one row, so step() is true and the else branch only supplies a
   * default. A session with no logs gets 0 from the count itself.
   */
  public override suspend fun getLogCountForSession(sessionId: String): Int {
    val _sql: String = "SELECT COUNT(*) FROM app_logs WHERE sessionId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, sessionId)
        val _result: Int
        if (_stmt.step()) {
          // The count arrives as a Long and is narrowed to Int to match the return type.
          _result = _stmt.getLong(0).toInt()
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Counts exact priority matches, not a threshold. Priority 4 counts only rows stored as 4,
   * unlike getLogsByPriority(4).
   */
  public override suspend fun getLogCountByPriority(priority: Int): Int {
    val _sql: String = "SELECT COUNT(*) FROM app_logs WHERE priority = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, priority.toLong())
        val _result: Int
        if (_stmt.step()) {
          _result = _stmt.getLong(0).toInt()
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every log of the session inside one write transaction. The number of rows removed is
   * not returned, and an unknown sessionId simply deletes nothing.
   */
  public override suspend fun deleteLogsBySession(sessionId: String) {
    val _sql: String = "DELETE FROM app_logs WHERE sessionId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, sessionId)
        // A DELETE returns no rows, so a single step() runs it to completion.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs the same DELETE as deleteLogsBySession, with the same transaction and the same result.
   */
  public override suspend fun deleteLogsForSession(sessionId: String) {
    val _sql: String = "DELETE FROM app_logs WHERE sessionId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, sessionId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes rows strictly below the threshold. With minPriority 4, rows with priority 3 or lower
   * are removed and rows with 4 stay. The rows kept are exactly those getLogsByPriority(4)
   * returns.
   */
  public override suspend fun deleteLowPriorityLogs(minPriority: Int): Int {
    val _sql: String = "DELETE FROM app_logs WHERE priority < ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, minPriority.toLong())
        _stmt.step()
        // getTotalChangedRows reads the number of rows changed by the latest statement on this
        // connection, so it must come after step(). That number is the Int returned, for example
        // 17 when 17 rows were removed.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes rows whose stored timestamp is earlier than beforeDate, comparing the converted Long
   * values. The result is only correct if the converter keeps instants in the same order as their
   * Long values.
   */
  public override suspend fun deleteOldLogs(beforeDate: Instant): Int {
    val _sql: String = "DELETE FROM app_logs WHERE timestamp < ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // If the converter returns null, NULL is bound, and timestamp < NULL is never true.
        // Nothing is deleted and 0 is returned.
        val _tmp: Long? = __converters.fromInstant(beforeDate)
        if (_tmp == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, _tmp)
        }
        _stmt.step()
        // Reads the same changed-row count as in deleteLowPriorityLogs, before the statement is
        // closed and still inside the transaction.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * The list is empty, and this class creates its own Converters instance in the field
     * initializer.
     */
    public val requiredConverters: List<KClass<*>>
      get() = emptyList()
  }
}
