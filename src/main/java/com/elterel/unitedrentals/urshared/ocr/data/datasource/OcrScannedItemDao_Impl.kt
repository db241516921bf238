/*
 * Implements the scanned-item DAO against Room's SQLite connection API. Each method runs its
 * statement through performSuspending on the shared database: queries pass (true, false) and
 * insert and delete pass (false, true). The date column is stored as a Long and converted in both
 * directions by one LocalDateTimeRoomConverter instance. Every prepared statement is closed in a
 * finally block, even when binding or reading throws.
 */
package com.elterel.unitedrentals.urshared.ocr.data.datasource

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.elterel.unitedrentals.urshared.app.utils.datetime.LocalDateTimeRoomConverter
import kotlin.reflect.KClass
import kotlinx.datetime.LocalDateTime

@Suppress(names = ["CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION"])
public class OcrScannedItemDao_Impl(
  __db: RoomDatabase,
) : OcrScannedItemDao {
  private val __db: RoomDatabase

  /**
   * Built once in init; its INSERT OR REPLACE statement carries out the REPLACE conflict strategy
   * declared on the interface.
   */
  private val __insertAdapterOfOcrScannedItemEntity: EntityInsertAdapter<OcrScannedItemEntity>

  /**
   * Shared by the insert binder and both readers, so dates are written and read back with the same
   * Long encoding.
   */
  private val __localDateTimeRoomConverter: LocalDateTimeRoomConverter = LocalDateTimeRoomConverter()

  init {
    this.__db = __db
    this.__insertAdapterOfOcrScannedItemEntity = object : EntityInsertAdapter<OcrScannedItemEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `ScannedItem` (`equipmentId`,`date`,`accountId`,`profileId`) VALUES (?,?,?,?)"

      // Bind positions are 1-based and follow the INSERT column list: equipmentId 1, date 2,
      // accountId 3, profileId 4.
      protected override fun bind(statement: SQLiteStatement, entity: OcrScannedItemEntity) {
        statement.bindText(1, entity.equipmentId)
        statement.bindLong(2, __localDateTimeRoomConverter.fromLocalDateTime(entity.date))
        statement.bindText(3, entity.accountId)
        statement.bindText(4, entity.profileId)
      }
    }
  }

  /**
   * Runs as a write inside a transaction and hands the connection to the adapter, which prepares,
   * binds and executes the insert.
   */
  public override suspend fun insert(item: OcrScannedItemEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfOcrScannedItemEntity.insert(_connection, item)
  }

  public override suspend fun getAllForAccount(
    accountId: String,
    profileId: String,
  ): List<OcrScannedItemEntity> {
    // Only the two placeholders are bound; the blank-id alternatives are fixed in the SQL. For
    // "A1" and "P1", rows (A1,P1), ('',P1), (A1,'') and ('','') match, but (A2,P1) does not.
    val _sql: String = "SELECT * FROM ScannedItem WHERE (accountId = ? OR accountId = '') AND (profileId = ? OR profileId = '')"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, accountId)
        _argIndex = 2
        _stmt.bindText(_argIndex, profileId)
        // Column positions are looked up by name once before the loop, and a missing column throws
        // rather than giving a bad index.
        val _columnIndexOfEquipmentId: Int = getColumnIndexOrThrow(_stmt, "equipmentId")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfAccountId: Int = getColumnIndexOrThrow(_stmt, "accountId")
        val _columnIndexOfProfileId: Int = getColumnIndexOrThrow(_stmt, "profileId")
        val _result: MutableList<OcrScannedItemEntity> = mutableListOf()
        // step() moves to the next row and returns false after the last, so no matching rows
        // yields an empty list.
        while (_stmt.step()) {
          val _item: OcrScannedItemEntity
          val _tmpEquipmentId: String
          _tmpEquipmentId = _stmt.getText(_columnIndexOfEquipmentId)
          val _tmpDate: LocalDateTime
          val _tmp: Long
          _tmp = _stmt.getLong(_columnIndexOfDate)
          // Turns the stored Long back into a LocalDateTime with the converter used on insert.
          _tmpDate = __localDateTimeRoomConverter.toLocalDateTime(_tmp)
          val _tmpAccountId: String
          _tmpAccountId = _stmt.getText(_columnIndexOfAccountId)
          val _tmpProfileId: String
          _tmpProfileId = _stmt.getText(_columnIndexOfProfileId)
          // Constructor arguments are positional and must stay in the entity's field order.
          _item = OcrScannedItemEntity(_tmpEquipmentId,_tmpDate,_tmpAccountId,_tmpProfileId)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement even if a lookup or conversion throws.
        _stmt.close()
      }
    }
  }

  /**
   * Same row mapping as getAllForAccount, with no filter and no bound arguments.
   */
  public override suspend fun getAll(): List<OcrScannedItemEntity> {
    val _sql: String = "SELECT * FROM ScannedItem"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfEquipmentId: Int = getColumnIndexOrThrow(_stmt, "equipmentId")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfAccountId: Int = getColumnIndexOrThrow(_stmt, "accountId")
        val _columnIndexOfProfileId: Int = getColumnIndexOrThrow(_stmt, "profileId")
        val _result: MutableList<OcrScannedItemEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: OcrScannedItemEntity
          val _tmpEquipmentId: String
          _tmpEquipmentId = _stmt.getText(_columnIndexOfEquipmentId)
          val _tmpDate: LocalDateTime
          val _tmp: Long
          _tmp = _stmt.getLong(_columnIndexOfDate)
          _tmpDate = __localDateTimeRoomConverter.toLocalDateTime(_tmp)
          val _tmpAccountId: String
          _tmpAccountId = _stmt.getText(_columnIndexOfAccountId)
          val _tmpProfileId: String
          _tmpProfileId = _stmt.getText(_columnIndexOfProfileId)
          _item = OcrScannedItemEntity(_tmpEquipmentId,_tmpDate,_tmpAccountId,_tmpProfileId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun delete(
    equipmentId: String,
    accountId: String,
    profileId: String,
  ): Unit {
    val _sql: String = "DELETE FROM ScannedItem WHERE equipmentId = ? AND accountId = ? AND profileId = ?"
    // A single step() executes the delete; a key that is not present changes nothing and raises no
    // error.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, equipmentId)
        _argIndex = 2
        _stmt.bindText(_argIndex, accountId)
        _argIndex = 3
        _stmt.bindText(_argIndex, profileId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Lists no converter classes; the date converter is created directly as a field of this class.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
