/*
 * Implements PendingTermsAcceptanceDao over a RoomDatabase for the PendingTermsAcceptance table.
 * Each row is addressed by its email and holds one boolean stored as the integer 1 or 0. Inserts,
 * entity deletes and entity updates go through three prepared-statement adapters, each of which
 * binds an entity to its SQL. Lookups and bulk deletes prepare their SQL inline. Every call runs
 * inside performSuspending: writes pass flags (false, true), meaning not read-only and inside a
 * transaction; reads pass (true, false), meaning read-only and outside a transaction.
 */
package com.elterel.unitedrentals.urshared.profile.data.datasource.local

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

public class PendingTermsAcceptanceDao_Impl(
  private val __db: RoomDatabase,
) : PendingTermsAcceptanceDao {
  /**
   * INSERT OR REPLACE: when the new row conflicts with an existing one on a table constraint, the
   * old row is replaced instead of the insert failing.
   */
  private val __insertAdapterOfPendingTermsAcceptanceEntity:
      EntityInsertAdapter<PendingTermsAcceptanceEntity> = object :
      EntityInsertAdapter<PendingTermsAcceptanceEntity>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `PendingTermsAcceptance` (`email`,`acceptedTermsOfUse`) VALUES (?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: PendingTermsAcceptanceEntity) {
      statement.bindText(1, entity.email)
      // Encodes the boolean as 1L or 0L. The read paths turn any non-zero value back into true.
      statement.bindLong(2, if (entity.acceptedTermsOfUse) 1L else 0L)
    }
  }

  /**
   * Binds only the email, so an entity is deleted by email whatever its acceptedTermsOfUse value.
   * A missing email deletes nothing.
   */
  private val __deleteAdapterOfPendingTermsAcceptanceEntity:
      EntityDeleteOrUpdateAdapter<PendingTermsAcceptanceEntity> = object :
      EntityDeleteOrUpdateAdapter<PendingTermsAcceptanceEntity>() {
    protected override fun createQuery(): String =
        "DELETE FROM `PendingTermsAcceptance` WHERE `email` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: PendingTermsAcceptanceEntity) {
      statement.bindText(1, entity.email)
    }
  }

  private val __updateAdapterOfPendingTermsAcceptanceEntity:
      EntityDeleteOrUpdateAdapter<PendingTermsAcceptanceEntity> = object :
      EntityDeleteOrUpdateAdapter<PendingTermsAcceptanceEntity>() {
    // Finds the row by the entity's own email and writes that same email back into it. An update
    // can therefore change only acceptedTermsOfUse, never the key. OR ABORT stops the statement on
    // a constraint conflict.
    protected override fun createQuery(): String =
        "UPDATE OR ABORT `PendingTermsAcceptance` SET `email` = ?,`acceptedTermsOfUse` = ? WHERE `email` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: PendingTermsAcceptanceEntity) {
      statement.bindText(1, entity.email)
      statement.bindLong(2, if (entity.acceptedTermsOfUse) 1L else 0L)
      // The third parameter is the WHERE email. It is bound from the same field as the first
      // parameter.
      statement.bindText(3, entity.email)
    }
  }

  public override suspend fun insert(entity: PendingTermsAcceptanceEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPendingTermsAcceptanceEntity.insert(_connection, entity)
  }

  public override suspend fun delete(entity: PendingTermsAcceptanceEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfPendingTermsAcceptanceEntity.handle(_connection, entity)
  }

  public override suspend fun update(entity: PendingTermsAcceptanceEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfPendingTermsAcceptanceEntity.handle(_connection, entity)
  }

  /**
   * LIMIT 1 stops after the first matching row. getColumnIndexOrThrow throws if the result lacks
   * either column, so a changed table schema fails here rather than reading the wrong column.
   */
  public override suspend fun getByEmail(email: String): PendingTermsAcceptanceEntity? =
      performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM PendingTermsAcceptance WHERE email = ? LIMIT 1"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.bindText(1, email)
      val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
      val _columnIndexOfAcceptedTermsOfUse: Int = getColumnIndexOrThrow(_stmt, "acceptedTermsOfUse")
      if (_stmt.step()) {
        // Reads the stored integer back as a boolean. For example, 1 becomes true and 0 becomes
        // false.
        PendingTermsAcceptanceEntity(_stmt.getText(_columnIndexOfEmail),
            _stmt.getLong(_columnIndexOfAcceptedTermsOfUse).toInt() != 0)
      } else {
        // step() returned false, meaning no row has this email.
        null
      }
    }
  }

  /**
   * A single step() runs the DELETE. No row count is returned, so deleting an absent email is
   * indistinguishable from a real delete.
   */
  public override suspend fun deleteByEmail(email: String): Unit = performSuspending(__db, false,
      true) { _connection ->
    val _sql: String = "DELETE FROM PendingTermsAcceptance WHERE email = ?"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.bindText(1, email)
      _stmt.step()
    }
  }

  /**
   * Returns an empty list for an empty table. There is no ORDER BY, so row order is whatever
   * SQLite yields.
   */
  public override suspend fun getAll(): List<PendingTermsAcceptanceEntity> = performSuspending(__db,
      true, false) { _connection ->
    val _sql: String = "SELECT * FROM PendingTermsAcceptance"
    _connection.prepare(_sql).use { _stmt ->
      val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
      val _columnIndexOfAcceptedTermsOfUse: Int = getColumnIndexOrThrow(_stmt, "acceptedTermsOfUse")
      // Rows are appended one per step() until the cursor is exhausted.
      val _result: MutableList<PendingTermsAcceptanceEntity> = mutableListOf()
      while (_stmt.step()) {
        _result.add(PendingTermsAcceptanceEntity(_stmt.getText(_columnIndexOfEmail),
            _stmt.getLong(_columnIndexOfAcceptedTermsOfUse).toInt() != 0))
      }
      _result
    }
  }

  public companion object {
    /**
     * No type converters are needed, because both columns are a plain text and a plain integer.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
