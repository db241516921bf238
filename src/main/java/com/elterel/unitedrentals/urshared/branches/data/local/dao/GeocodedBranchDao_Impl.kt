/*
 * Implements GeocodedBranchDao directly on a RoomDatabase. Each method runs its body through
 * performSuspending, which hands it a connection; the body then prepares, binds, steps and closes
 * a statement. The insert reuses one EntityInsertAdapter built in init, whose INSERT OR REPLACE
 * keeps a single row per conflicting key. The read returns at most one row.
 */
package com.elterel.unitedrentals.urshared.branches.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.elterel.unitedrentals.urshared.branches.data.local.entity.GeocodedBranchEntity

import kotlin.collections.emptyList
import kotlin.reflect.KClass

@Suppress(
  "ArrayInDataClass",
  "CAST_NEVER_SUCCEEDS",
  "RedundantVisibilityModifier",
  "UNCHECKED_CAST",
  "DEPRECATION"
)
public class GeocodedBranchDao_Impl(
  __db: RoomDatabase,
) : GeocodedBranchDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfGeocodedBranchEntity: EntityInsertAdapter<GeocodedBranchEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfGeocodedBranchEntity = object : EntityInsertAdapter<GeocodedBranchEntity>() {
      override fun createQuery(): String =
          "INSERT OR REPLACE INTO `GeocodedBranch` (`branchId`,`timeZone`) VALUES (?,?)"

      override fun bind(statement: SQLiteStatement, entity: GeocodedBranchEntity) {
        // Parameter indexes start at 1 and follow the column order in createQuery; both values are
        // bound as non-null text.
        statement.bindText(1, entity.branchId)
        statement.bindText(2, entity.timeZone)
      }
    }
  }

  /**
   * Flags false, true: a write run inside a transaction.
   */
  public override suspend fun insertGeocodedBranch(branch: GeocodedBranchEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfGeocodedBranchEntity.insert(_connection, branch)
  }

  public override suspend fun getGeocodedBranch(branchId: String): GeocodedBranchEntity? {
    val _sql: String = "SELECT * FROM GeocodedBranch WHERE branchId = ?"
    // Flags true, false: a read-only call without a transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, branchId)
        // Looking columns up by name keeps reads independent of SELECT * column order; a missing
        // column throws.
        val _columnIndexOfBranchId: Int = getColumnIndexOrThrow(_stmt, "branchId")
        val _columnIndexOfTimeZone: Int = getColumnIndexOrThrow(_stmt, "timeZone")
        // Only the first row is read; step() returns false when no row matches, so the result is
        // null.
        val _result: GeocodedBranchEntity?
        if (_stmt.step()) {
          val _tmpBranchId: String
          _tmpBranchId = _stmt.getText(_columnIndexOfBranchId)
          val _tmpTimeZone: String
          _tmpTimeZone = _stmt.getText(_columnIndexOfTimeZone)
          _result = GeocodedBranchEntity(
            branchId = _tmpBranchId,
            timeZone = _tmpTimeZone,
          )
        } else {
          _result = null
        }
        return@performSuspending _result
      } finally {
        // Closing in finally frees the statement even if binding or reading throws.
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteAllGeocodedBranches(): Unit {
    val _sql: String = "DELETE FROM GeocodedBranch"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // A single step executes the delete, which produces no rows.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Both columns are plain strings, so no type converters are required.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
