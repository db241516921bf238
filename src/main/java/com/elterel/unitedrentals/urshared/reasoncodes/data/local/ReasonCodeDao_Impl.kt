/*
 * Runs the reason-code queries against a RoomDatabase, with each one wrapped in performSuspending.
 * Reads ask for a read-only connection with no transaction. Writes ask for a writable connection
 * inside a transaction. Inserts go through one insert adapter built at construction. Each read
 * prepares a statement, binds any argument, and finds column indexes by name. It then steps
 * through the rows to build ReasonCodeEntity objects, and closes the statement in a finally block.
 */
package com.elterel.unitedrentals.urshared.reasoncodes.data.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.elterel.unitedrentals.urshared.reasoncodes.data.local.entity.ReasonCodeEntity
import kotlin.reflect.KClass

@Suppress("SuspiciousCollectionReassignment")
internal class ReasonCodeDao_Impl(
  __db: RoomDatabase,
) : ReasonCodeDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfReasonCodeEntity: EntityInsertAdapter<ReasonCodeEntity>
  init {
    this.__db = __db
    // The adapter is created once in init and reused by every insertReasonCodes call. Its insert
    // runs the INSERT OR REPLACE statement for each entity in the list.
    this.__insertAdapterOfReasonCodeEntity = object : EntityInsertAdapter<ReasonCodeEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `ReasonCodes` (`id`,`code`,`description`,`type`,`last_updated`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ReasonCodeEntity) {
        // Bind indexes are 1-based and must match the column list in createQuery. If one side is
        // reordered without the other, values are written into the wrong columns.
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.code)
        statement.bindText(3, entity.description)
        statement.bindText(4, entity.type)
        statement.bindLong(5, entity.lastUpdated)
      }
    }
  }

  /**
   * The transaction makes a batch of inserts land together. An empty list inserts nothing.
   */
  public override suspend fun insertReasonCodes(reasonCodes: List<ReasonCodeEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfReasonCodeEntity.insert(_connection, reasonCodes)
  }

  public override suspend fun getReasonCodesByType(type: String): List<ReasonCodeEntity> {
    val _sql: String = "SELECT * FROM ReasonCodes WHERE type = ? ORDER BY code ASC"
    // A single SELECT needs neither a writable connection nor a transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The query has one placeholder, at index 1, and it must be bound before the first step.
        _stmt.bindText(_argIndex, type)
        // Columns are looked up by name once, before the loop, so the column order of SELECT *
        // does not matter. A missing column throws instead of yielding misread data.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfLastUpdated: Int = getColumnIndexOrThrow(_stmt, "last_updated")
        val _result: MutableList<ReasonCodeEntity> = mutableListOf()
        // step() returns false once the rows run out. A type with no rows gives an empty list.
        while (_stmt.step()) {
          val _item: ReasonCodeEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpCode: String
          _tmpCode = _stmt.getText(_columnIndexOfCode)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpLastUpdated: Long
          _tmpLastUpdated = _stmt.getLong(_columnIndexOfLastUpdated)
          _item = ReasonCodeEntity(_tmpId,_tmpCode,_tmpDescription,_tmpType,_tmpLastUpdated)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement even if binding, a column lookup or reading a
        // row throws.
        _stmt.close()
      }
    }
  }

  public override suspend fun getAllReasonCodes(): List<ReasonCodeEntity> {
    // Rows are sorted by type and then by code, so all rows of one type come out next to each
    // other.
    val _sql: String = "SELECT * FROM ReasonCodes ORDER BY type, code ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The row mapping is the same as in getReasonCodesByType, but nothing is bound.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfLastUpdated: Int = getColumnIndexOrThrow(_stmt, "last_updated")
        val _result: MutableList<ReasonCodeEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ReasonCodeEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpCode: String
          _tmpCode = _stmt.getText(_columnIndexOfCode)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpLastUpdated: Long
          _tmpLastUpdated = _stmt.getLong(_columnIndexOfLastUpdated)
          _item = ReasonCodeEntity(_tmpId,_tmpCode,_tmpDescription,_tmpType,_tmpLastUpdated)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteAllReasonCodes() {
    val _sql: String = "DELETE FROM ReasonCodes"
    // One step runs the DELETE. There are no rows to read back.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteReasonCodesByType(type: String) {
    val _sql: String = "DELETE FROM ReasonCodes WHERE type = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Only rows whose type equals the argument exactly are removed.
        _stmt.bindText(_argIndex, type)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * An empty list is returned because every column maps straight to a String or a Long.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
