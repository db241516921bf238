/*
 * Implements AccountDao on a Room database, turning AccountEntity objects into rows of the Account
 * table and back again. Write methods run on a writable connection inside a transaction. Read
 * methods run on a read-only connection without one. Each query prepares its statement and closes
 * it in a finally block, so the statement is released even if mapping throws. The insert adapter
 * and both full-row readers share AccountStatusConverter and the same 0/1 encoding for booleans,
 * so a value written by insert decodes to the same value in getAll or getDefault. Neither
 * clearDefaultAccount nor setDefaultAccount alone keeps exactly one default row.
 */
package com.elterel.unitedrentals.urshared.profile.data.datasource.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountStatus
import kotlin.reflect.KClass

public class AccountDao_Impl(
  __db: RoomDatabase,
) : AccountDao {
  private val __db: RoomDatabase

  /**
   * Holds the single prepared INSERT description that both insert and insertAll use.
   */
  private val __insertAdapterOfAccountEntity: EntityInsertAdapter<AccountEntity>

  private val __accountStatusConverter: AccountStatusConverter
  init {
    this.__db = __db
    // The adapter's bind reads __accountStatusConverter only when an insert runs, after init has
    // finished, so assigning the converter later in init still leaves it set by first use.
    this.__insertAdapterOfAccountEntity = object : EntityInsertAdapter<AccountEntity>() {
      // A row that conflicts with an existing key is replaced with all 13 new values, so an entity
      // with a null lastUsed overwrites any stored timestamp with NULL.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `Account` (`lastUsed`,`id`,`name`,`email`,`address1`,`address2`,`city`,`state`,`zip`,`country`,`status`,`isDefault`,`creditCardAuthorized`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Placeholder indexes are 1-based and follow the column list in createQuery, so adding or
      // reordering a column means changing both places together.
      protected override fun bind(statement: SQLiteStatement, entity: AccountEntity) {
        val _tmpLastUsed: Long? = entity.lastUsed
        // A null lastUsed is bound as SQL NULL rather than 0, which keeps
        // getAllLastUsedTimestamps' IS NOT NULL filter meaningful.
        if (_tmpLastUsed == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpLastUsed)
        }
        val _tmp: AccountBaseEntity = entity.account
        statement.bindText(2, _tmp.id)
        statement.bindText(3, _tmp.name)
        statement.bindText(4, _tmp.email)
        statement.bindText(5, _tmp.address1)
        statement.bindText(6, _tmp.address2)
        statement.bindText(7, _tmp.city)
        statement.bindText(8, _tmp.state)
        statement.bindText(9, _tmp.zip)
        statement.bindText(10, _tmp.country)
        // The status is stored as the converter's Int widened to Long, and toAccountStatus in the
        // readers reverses it.
        statement.bindLong(11, __accountStatusConverter.fromAccountStatus(_tmp.status).toLong())
        val _tmp_1: Int = if (_tmp.isDefault) 1 else 0
        statement.bindLong(12, _tmp_1.toLong())
        // This is a three-state encoding: true gives 1, false gives 0, and null is bound as NULL
        // at index 13 instead of a number.
        val _tmpCreditCardAuthorized: Int? = _tmp.creditCardAuthorized?.let {
          if (it) {
            1
          } else {
            0
          }
        }
        if (_tmpCreditCardAuthorized == null) {
          statement.bindNull(13)
        } else {
          statement.bindLong(13, _tmpCreditCardAuthorized.toLong())
        }
      }
    }
    this.__accountStatusConverter = AccountStatusConverter()
  }

  /**
   * A single-row write with the same replace-on-conflict rule as insertAll.
   */
  public override suspend fun insert(account: AccountEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfAccountEntity.insert(_connection, account)
  }

  /**
   * All entities are written through one adapter call within a single transaction.
   */
  public override suspend fun insertAll(accounts: List<AccountEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAccountEntity.insert(_connection, accounts)
  }

  // Runs the interface's default implementation inside a single transaction.
  public override suspend fun updateDefaultAccount(accountId: String): Unit =
      performInTransactionSuspending(__db) {
    super@AccountDao_Impl.updateDefaultAccount(accountId)
  }

  /**
   * No ORDER BY is given, so row order is whatever SQLite returns; an empty table yields an empty
   * list.
   */
  public override suspend fun getAll(): List<AccountEntity> = performSuspending(__db, true, false)
      { _connection ->
    val _sql: String = "SELECT * FROM Account"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // Indexes are looked up once by column name before the loop, and the lookup throws if the
      // Account table lacks any expected column.
      val _columnIndexOfLastUsed: Int = getColumnIndexOrThrow(_stmt, "lastUsed")
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
      val _columnIndexOfAddress1: Int = getColumnIndexOrThrow(_stmt, "address1")
      val _columnIndexOfAddress2: Int = getColumnIndexOrThrow(_stmt, "address2")
      val _columnIndexOfCity: Int = getColumnIndexOrThrow(_stmt, "city")
      val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
      val _columnIndexOfZip: Int = getColumnIndexOrThrow(_stmt, "zip")
      val _columnIndexOfCountry: Int = getColumnIndexOrThrow(_stmt, "country")
      val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
      val _columnIndexOfIsDefault: Int = getColumnIndexOrThrow(_stmt, "isDefault")
      val _columnIndexOfCreditCardAuthorized: Int = getColumnIndexOrThrow(_stmt,
          "creditCardAuthorized")
      val _result: MutableList<AccountEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: AccountEntity
        val _tmpLastUsed: Long?
        if (_stmt.isNull(_columnIndexOfLastUsed)) {
          _tmpLastUsed = null
        } else {
          _tmpLastUsed = _stmt.getLong(_columnIndexOfLastUsed)
        }
        val _tmpId: String
        _tmpId = _stmt.getText(_columnIndexOfId)
        val _tmpName: String
        _tmpName = _stmt.getText(_columnIndexOfName)
        val _tmpEmail: String
        _tmpEmail = _stmt.getText(_columnIndexOfEmail)
        val _tmpAddress1: String
        _tmpAddress1 = _stmt.getText(_columnIndexOfAddress1)
        val _tmpAddress2: String
        _tmpAddress2 = _stmt.getText(_columnIndexOfAddress2)
        val _tmpCity: String
        _tmpCity = _stmt.getText(_columnIndexOfCity)
        val _tmpState: String
        _tmpState = _stmt.getText(_columnIndexOfState)
        val _tmpZip: String
        _tmpZip = _stmt.getText(_columnIndexOfZip)
        val _tmpCountry: String
        _tmpCountry = _stmt.getText(_columnIndexOfCountry)
        val _tmpStatus: AccountStatus
        // The stored integer is narrowed to Int and mapped back through the same converter that
        // insert used.
        _tmpStatus =
            __accountStatusConverter.toAccountStatus(_stmt.getLong(_columnIndexOfStatus).toInt())
        val _tmpIsDefault: Boolean
        val _tmp: Int
        _tmp = _stmt.getLong(_columnIndexOfIsDefault).toInt()
        // Any nonzero value reads as true, so a stored 2 gives isDefault = true.
        _tmpIsDefault = _tmp != 0
        val _tmpCreditCardAuthorized: Boolean?
        val _tmp_1: Int?
        if (_stmt.isNull(_columnIndexOfCreditCardAuthorized)) {
          _tmp_1 = null
        } else {
          _tmp_1 = _stmt.getLong(_columnIndexOfCreditCardAuthorized).toInt()
        }
        // NULL stays null, 0 gives false, and any other number gives true, which mirrors the
        // insert encoding.
        _tmpCreditCardAuthorized = _tmp_1?.let { it != 0 }
        val _tmpAccount: AccountBaseEntity
        // The arguments are positional, so their order must match AccountBaseEntity's constructor
        // parameters.
        _tmpAccount = AccountBaseEntity(_tmpId,_tmpName,_tmpEmail,_tmpAddress1,_tmpAddress2,_tmpCity,_tmpState,_tmpZip,_tmpCountry,_tmpStatus,_tmpIsDefault,_tmpCreditCardAuthorized)
        _item = AccountEntity(_tmpAccount,_tmpLastUsed)
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * LIMIT 1 with no ORDER BY means that if several rows have isDefault = 1, which one is returned
   * is unspecified; with no such row the result is null.
   */
  public override suspend fun getDefault(): AccountEntity? = performSuspending(__db, true, false) {
      _connection ->
    val _sql: String = "SELECT * FROM Account WHERE isDefault = 1 LIMIT 1"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      val _columnIndexOfLastUsed: Int = getColumnIndexOrThrow(_stmt, "lastUsed")
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
      val _columnIndexOfAddress1: Int = getColumnIndexOrThrow(_stmt, "address1")
      val _columnIndexOfAddress2: Int = getColumnIndexOrThrow(_stmt, "address2")
      val _columnIndexOfCity: Int = getColumnIndexOrThrow(_stmt, "city")
      val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
      val _columnIndexOfZip: Int = getColumnIndexOrThrow(_stmt, "zip")
      val _columnIndexOfCountry: Int = getColumnIndexOrThrow(_stmt, "country")
      val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
      val _columnIndexOfIsDefault: Int = getColumnIndexOrThrow(_stmt, "isDefault")
      val _columnIndexOfCreditCardAuthorized: Int = getColumnIndexOrThrow(_stmt,
          "creditCardAuthorized")
      val _result: AccountEntity?
      if (_stmt.step()) {
        val _tmpLastUsed: Long?
        if (_stmt.isNull(_columnIndexOfLastUsed)) {
          _tmpLastUsed = null
        } else {
          _tmpLastUsed = _stmt.getLong(_columnIndexOfLastUsed)
        }
        val _tmpId: String
        _tmpId = _stmt.getText(_columnIndexOfId)
        val _tmpName: String
        _tmpName = _stmt.getText(_columnIndexOfName)
        val _tmpEmail: String
        _tmpEmail = _stmt.getText(_columnIndexOfEmail)
        val _tmpAddress1: String
        _tmpAddress1 = _stmt.getText(_columnIndexOfAddress1)
        val _tmpAddress2: String
        _tmpAddress2 = _stmt.getText(_columnIndexOfAddress2)
        val _tmpCity: String
        _tmpCity = _stmt.getText(_columnIndexOfCity)
        val _tmpState: String
        _tmpState = _stmt.getText(_columnIndexOfState)
        val _tmpZip: String
        _tmpZip = _stmt.getText(_columnIndexOfZip)
        val _tmpCountry: String
        _tmpCountry = _stmt.getText(_columnIndexOfCountry)
        val _tmpStatus: AccountStatus
        _tmpStatus =
            __accountStatusConverter.toAccountStatus(_stmt.getLong(_columnIndexOfStatus).toInt())
        val _tmpIsDefault: Boolean
        val _tmp: Int
        _tmp = _stmt.getLong(_columnIndexOfIsDefault).toInt()
        _tmpIsDefault = _tmp != 0
        val _tmpCreditCardAuthorized: Boolean?
        val _tmp_1: Int?
        if (_stmt.isNull(_columnIndexOfCreditCardAuthorized)) {
          _tmp_1 = null
        } else {
          _tmp_1 = _stmt.getLong(_columnIndexOfCreditCardAuthorized).toInt()
        }
        _tmpCreditCardAuthorized = _tmp_1?.let { it != 0 }
        val _tmpAccount: AccountBaseEntity
        _tmpAccount = AccountBaseEntity(_tmpId,_tmpName,_tmpEmail,_tmpAddress1,_tmpAddress2,_tmpCity,_tmpState,_tmpZip,_tmpCountry,_tmpStatus,_tmpIsDefault,_tmpCreditCardAuthorized)
        _result = AccountEntity(_tmpAccount,_tmpLastUsed)
      } else {
        _result = null
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun getAllLastUsedTimestamps(): List<AccountLastUsedTimestamp> =
      performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT id, lastUsed FROM Account WHERE lastUsed IS NOT NULL"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      val _result: MutableList<AccountLastUsedTimestamp> = mutableListOf()
      while (_stmt.step()) {
        val _item: AccountLastUsedTimestamp
        val _tmpId: String
        // Columns are read by position, 0 for id and 1 for lastUsed, following the SELECT list.
        _tmpId = _stmt.getText(0)
        val _tmpLastUsed: Long
        _tmpLastUsed = _stmt.getLong(1)
        _item = AccountLastUsedTimestamp(_tmpId,_tmpLastUsed)
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun deleteAll(): Unit = performSuspending(__db, false, true) { _connection
      ->
    val _sql: String = "DELETE FROM Account"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // A single step executes the DELETE; there are no result rows to iterate.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun deleteAllNotDefault(): Unit = performSuspending(__db, false, true) {
      _connection ->
    val _sql: String = "DELETE FROM Account WHERE isDefault = 0"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun clearDefaultAccount(): Unit = performSuspending(__db, false, true) {
      _connection ->
    val _sql: String = "UPDATE Account SET isDefault = 0 WHERE isDefault = 1"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * This only sets the flag on the matching id and does not clear other defaults, so calling it
   * alone can leave two default rows. An unknown id changes nothing and raises no error.
   */
  public override suspend fun setDefaultAccount(accountId: String): Unit = performSuspending(__db,
      false, true) { _connection ->
    val _sql: String = "UPDATE Account SET isDefault = 1 WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, accountId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun updateLastUsed(accountId: String, timestamp: Long): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE Account SET lastUsed = ? WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // The timestamp fills the first placeholder and accountId the second, matching the order in
      // the SQL text.
      _stmt.bindLong(_argIndex, timestamp)
      _argIndex = 2
      _stmt.bindText(_argIndex, accountId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * The list is empty because the only converter used, AccountStatusConverter, is created
     * internally in init.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
