package com.elterel.unitedrentals.urshared.environment.data.datasource.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.elterel.unitedrentals.urshared.environment.entity.EnvironmentType
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class EnvironmentDao_Impl(
  __db: RoomDatabase,
) : EnvironmentDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfEnvironmentEntity: EntityInsertAdapter<EnvironmentEntity>

  private val __environmentTypeConverter: EnvironmentTypeConverter = EnvironmentTypeConverter()
  init {
    this.__db = __db
    this.__insertAdapterOfEnvironmentEntity = object : EntityInsertAdapter<EnvironmentEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `Environment` (`id`,`environmentType`) VALUES (?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: EnvironmentEntity) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2,
            __environmentTypeConverter.fromEnvironmentType(entity.environmentType).toLong())
      }
    }
  }

  public override suspend fun insert(environment: EnvironmentEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfEnvironmentEntity.insert(_connection, environment)
  }

  public override suspend fun get(): EnvironmentEntity? {
    val _sql: String = "SELECT * FROM Environment LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfEnvironmentType: Int = getColumnIndexOrThrow(_stmt, "environmentType")
        val _result: EnvironmentEntity?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpEnvironmentType: EnvironmentType
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfEnvironmentType).toInt()
          _tmpEnvironmentType = __environmentTypeConverter.toEnvironmentType(_tmp)
          _result = EnvironmentEntity(_tmpId,_tmpEnvironmentType)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
