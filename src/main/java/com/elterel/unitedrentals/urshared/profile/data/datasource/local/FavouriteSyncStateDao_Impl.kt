/*
 * Keeps one dirty flag per profile in the FavouriteSyncState table and implements
 * FavouriteSyncStateDao on top of __db. Every method runs its SQL inside performSuspending: writes
 * ask for a transaction and the read asks for a read-only connection. insert goes through
 * insertAdapter, while isDirty, delete and deleteAll prepare their own statements on the
 * connection they are given.
 */
package com.elterel.unitedrentals.urshared.profile.data.datasource.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

public class FavouriteSyncStateDao_Impl(
  private val __db: RoomDatabase,
) : FavouriteSyncStateDao {
  /**
   * INSERT OR REPLACE means a second insert for the same profileId overwrites the earlier flag
   * instead of failing.
   */
  private val insertAdapter: EntityInsertAdapter<FavouriteSyncStateEntity> = object :
      EntityInsertAdapter<FavouriteSyncStateEntity>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `FavouriteSyncState` (`profileId`,`isDirty`) VALUES (?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: FavouriteSyncStateEntity) {
      statement.bindText(1, entity.profileId)
      // SQLite has no boolean type, so true is written as 1 and false as 0, and isDirty reads any
      // nonzero value back as true.
      val _tmp: Int = if (entity.isDirty) 1 else 0
      statement.bindLong(2, _tmp.toLong())
    }
  }

  public override suspend fun insert(state: FavouriteSyncStateEntity): Unit = performSuspending(__db,
      false, true) { _connection ->
    insertAdapter.insert(_connection, state)
  }

  /**
   * Returns null when the profile has no row, so a caller can tell an unknown profile from one
   * whose flag is false.
   */
  public override suspend fun isDirty(profileId: String): Boolean? = performSuspending(__db, true,
      false) { _connection ->
    val _sql: String = "SELECT isDirty FROM FavouriteSyncState WHERE profileId = ?"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.bindText(1, profileId)
      val _result: Boolean?
      if (_stmt.step()) {
        val _tmp: Int?
        if (_stmt.isNull(0)) {
          _tmp = null
        } else {
          _tmp = _stmt.getLong(0).toInt()
        }
        val _tmpResult: Int? = _tmp
        _result = _tmpResult?.let { it != 0 }
      } else {
        _result = null
      }
      _result
    }
  }

  /**
   * Deleting a profileId that has no row is not an error, because step simply changes nothing.
   */
  public override suspend fun delete(profileId: String): Unit = performSuspending(__db, false, true)
      { _connection ->
    val _sql: String = "DELETE FROM FavouriteSyncState WHERE profileId = ?"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.bindText(1, profileId)
      _stmt.step()
    }
  }

  public override suspend fun deleteAll(): Unit = performSuspending(__db, false, true) { _connection
        ->
    val _sql: String = "DELETE FROM FavouriteSyncState"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }

  public companion object {
    /**
     * The list is empty because both columns are plain text or integer values.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
