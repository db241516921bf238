/*
 * Implements the dashboard configuration DAO over a RoomDatabase, running each call through
 * performSuspending on a database connection. Writes use one insert adapter whose INSERT OR
 * REPLACE statement binds the entity's two columns in order. Reads and deletes prepare their own
 * SQL, bind the profile id as the only argument, and close the statement when done.
 */
package com.elterel.unitedrentals.urshared.transactions.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.elterel.unitedrentals.urshared.transactions.data.local.entity.DashboardConfigurationEntity

import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
public class DashboardConfigurationDao_Impl(
  __db: RoomDatabase,
) : DashboardConfigurationDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfDashboardConfigurationEntity:
      EntityInsertAdapter<DashboardConfigurationEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfDashboardConfigurationEntity = object :
        EntityInsertAdapter<DashboardConfigurationEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `DashboardConfiguration` (`profileId`,`config`) VALUES (?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: DashboardConfigurationEntity) {
        // Bind positions 1 and 2 must follow the column order written in createQuery.
        statement.bindText(1, entity.profileId)
        statement.bindText(2, entity.config)
      }
    }
  }

  /**
   * The false and true flags run this as a write inside a transaction.
   */
  public override suspend fun upsert(entity: DashboardConfigurationEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDashboardConfigurationEntity.insert(_connection, entity)
  }

  public override suspend fun getByProfileId(profileId: String): DashboardConfigurationEntity? {
    val _sql: String = "SELECT * FROM DashboardConfiguration WHERE profileId = ?"
    // Runs read-only and outside a transaction; at most one row can match because profileId is the
    // primary key.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, profileId)
        // Columns are found by name, so a missing column throws instead of yielding a wrong value.
        val _columnIndexOfProfileId: Int = getColumnIndexOrThrow(_stmt, "profileId")
        val _columnIndexOfConfig: Int = getColumnIndexOrThrow(_stmt, "config")
        val _result: DashboardConfigurationEntity?
        if (_stmt.step()) {
          val _tmpProfileId: String
          _tmpProfileId = _stmt.getText(_columnIndexOfProfileId)
          val _tmpConfig: String
          _tmpConfig = _stmt.getText(_columnIndexOfConfig)
          _result = DashboardConfigurationEntity(
            profileId = _tmpProfileId,
            config = _tmpConfig,
          )
        } else {
          _result = null
        }
        return@performSuspending _result
      } finally {
        // Closing in finally releases the statement even if binding or reading throws.
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteByProfileId(profileId: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM DashboardConfiguration WHERE profileId = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, profileId)
      // One step runs the delete; an absent profile changes nothing and raises no error.
      _stmt.step()
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
