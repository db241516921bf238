/*
 * Implements UserSessionStateDao on Room. Each method runs its SQL through performSuspending on
 * __db: writes run inside a transaction, and reads run on a read-only connection outside one.
 * Reads only look at the UserSessionState row with id 1. Inserts replace an existing row, updates
 * abort on conflict, and delete empties the whole table.
 */
package com.elterel.unitedrentals.urshared.app.data.datasource.local

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

public class UserSessionStateDao_Impl(
  private val __db: RoomDatabase,
) : UserSessionStateDao {
  /**
   * Binds id and then state, each Int widened to Long. Because of OR REPLACE, inserting an id that
   * already exists replaces that row instead of failing.
   */
  private val __insertAdapterOfUserSessionStateEntity: EntityInsertAdapter<UserSessionStateEntity> =
      object : EntityInsertAdapter<UserSessionStateEntity>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `UserSessionState` (`id`,`state`) VALUES (?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: UserSessionStateEntity) {
      statement.bindLong(1, entity.id.toLong())
      statement.bindLong(2, entity.state.toLong())
    }
  }

  /**
   * The third parameter fills the WHERE clause, so a row is matched by its own id. If no row has
   * that id, nothing is changed.
   */
  private val __updateAdapterOfUserSessionStateEntity:
      EntityDeleteOrUpdateAdapter<UserSessionStateEntity> = object :
      EntityDeleteOrUpdateAdapter<UserSessionStateEntity>() {
    protected override fun createQuery(): String =
        "UPDATE OR ABORT `UserSessionState` SET `id` = ?,`state` = ? WHERE `id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: UserSessionStateEntity) {
      statement.bindLong(1, entity.id.toLong())
      statement.bindLong(2, entity.state.toLong())
      statement.bindLong(3, entity.id.toLong())
    }
  }

  public override suspend fun insertOrUpdateSessionState(sessionState: UserSessionStateEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfUserSessionStateEntity.insert(_connection, sessionState)
  }

  public override suspend fun updateSessionState(sessionState: UserSessionStateEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfUserSessionStateEntity.handle(_connection, sessionState)
  }

  /**
   * Returns null when no row has id 1. Columns are found by name, and a missing column throws.
   * Stored Longs are narrowed back to Int.
   */
  public override suspend fun getSessionState(): UserSessionStateEntity? = performSuspending(__db,
      true, false) { _connection ->
    val _sql: String = "SELECT * FROM UserSessionState WHERE id = 1"
    _connection.prepare(_sql).use { _stmt ->
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
      val _result: UserSessionStateEntity?
      if (_stmt.step()) {
        _result = UserSessionStateEntity(_stmt.getLong(_columnIndexOfId).toInt(),
            _stmt.getLong(_columnIndexOfState).toInt())
      } else {
        _result = null
      }
      _result
    }
  }

  public override suspend fun hasSessionState(): Boolean = performSuspending(__db, true, false) {
      _connection ->
    val _sql: String = "SELECT EXISTS(SELECT 1 FROM UserSessionState WHERE id = 1)"
    // EXISTS yields 1 or 0. The false branch only covers a statement that returns no row.
    _connection.prepare(_sql).use { _stmt ->
      if (_stmt.step()) _stmt.getLong(0).toInt() != 0 else false
    }
  }

  public override suspend fun deleteAllSessionStates(): Unit = performSuspending(__db, false, true) {
      _connection ->
    val _sql: String = "DELETE FROM UserSessionState"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
