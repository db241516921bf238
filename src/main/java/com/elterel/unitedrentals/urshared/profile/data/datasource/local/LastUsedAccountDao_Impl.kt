/*
 * Reads and writes the LastUsedAccount table, where each row pairs a profileId and a timestamp
 * with the fields of one AccountBaseEntity flattened into columns. Writes go through
 * performSuspending in a transaction, and reads use a read-only connection of __db. Inserting
 * binds the fourteen columns in a fixed order, and both list queries resolve those columns by name
 * and rebuild the nested account the other way round. AccountStatus passes through
 * accountStatusConverter as an integer in both directions. Booleans are stored as 1 or 0, and
 * creditCardAuthorized may also be NULL.
 */
package com.elterel.unitedrentals.urshared.profile.data.datasource.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountStatus
import kotlin.reflect.KClass

@Suppress(
  "SimplifyBooleanWithConstants",
  "ReplaceJavaStaticMethodWithKotlinAnalog",
)
public class LastUsedAccountDao_Impl(
  private val __db: RoomDatabase,
) : LastUsedAccountDao {
  /**
   * This one instance is shared by bind and by both list queries, so the integer written for a
   * status must map back to that same status when read.
   */
  private val accountStatusConverter: AccountStatusConverter = AccountStatusConverter()

  /**
   * With INSERT OR REPLACE, a row that clashes with an existing key or unique constraint replaces
   * it rather than making insert throw.
   */
  private val insertAdapter: EntityInsertAdapter<LastUsedAccountEntity> = object :
      EntityInsertAdapter<LastUsedAccountEntity>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `LastUsedAccount` (`profileId`,`timestamp`,`id`,`name`,`email`,`address1`,`address2`,`city`,`state`,`zip`,`country`,`status`,`isDefault`,`creditCardAuthorized`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    // Placeholder numbers 1 to 14 follow the column order in createQuery, so moving a column in
    // one place without the other would store values in the wrong columns.
    protected override fun bind(statement: SQLiteStatement, entity: LastUsedAccountEntity) {
      statement.bindText(1, entity.profileId)
      statement.bindLong(2, entity.timestamp)
      // The nested account is unpacked here, and its fields fill placeholders 3 to 14.
      val _tmpAccount: AccountBaseEntity = entity.account
      statement.bindText(3, _tmpAccount.id)
      statement.bindText(4, _tmpAccount.name)
      statement.bindText(5, _tmpAccount.email)
      statement.bindText(6, _tmpAccount.address1)
      statement.bindText(7, _tmpAccount.address2)
      statement.bindText(8, _tmpAccount.city)
      statement.bindText(9, _tmpAccount.state)
      statement.bindText(10, _tmpAccount.zip)
      statement.bindText(11, _tmpAccount.country)
      // The converter's Int result is widened to Long because SQLiteStatement binds integers only
      // as Long.
      val _tmp: Long = accountStatusConverter.fromAccountStatus(_tmpAccount.status).toLong()
      statement.bindLong(12, _tmp)
      // isDefault is stored as 1 for true and 0 for false.
      val _tmp_1: Int = if (_tmpAccount.isDefault) 1 else 0
      statement.bindLong(13, _tmp_1.toLong())
      val _tmpCreditCardAuthorized: Boolean? = _tmpAccount.creditCardAuthorized
      // A null creditCardAuthorized becomes SQL NULL, which keeps it distinct from false, stored
      // as 0.
      if (_tmpCreditCardAuthorized == null) {
        statement.bindNull(14)
      } else {
        val _tmp_2: Int = if (_tmpCreditCardAuthorized) 1 else 0
        statement.bindLong(14, _tmp_2.toLong())
      }
    }
  }

  public override suspend fun insert(account: LastUsedAccountEntity): Unit = performSuspending(__db,
      false, true) { _connection ->
    insertAdapter.insert(_connection, account)
  }

  /**
   * Returns every row for all profiles, and an empty table gives an empty list. The query has no
   * ORDER BY, so the row order is not defined.
   */
  public override suspend fun getAll(): List<LastUsedAccountEntity> = performSuspending(__db, true,
      false) { _connection ->
    val _sql: String = "SELECT * FROM LastUsedAccount"
    _connection.prepare(_sql).use { _stmt ->
      val _columnIndexOfProfileId: Int = getColumnIndexOrThrow(_stmt, "profileId")
      val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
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
      val _result: MutableList<LastUsedAccountEntity> = mutableListOf()
      // Each step moves to the next row and returns false after the last one, which ends the loop.
      while (_stmt.step()) {
        val _item: LastUsedAccountEntity
        val _tmpProfileId: String
        _tmpProfileId = _stmt.getText(_columnIndexOfProfileId)
        val _tmpTimestamp: Long
        _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
        val _tmpAccount: AccountBaseEntity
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
        val _tmp: Int
        // The stored integer is narrowed from Long to Int before the converter turns it back into
        // an AccountStatus.
        _tmp = _stmt.getLong(_columnIndexOfStatus).toInt()
        _tmpStatus = accountStatusConverter.toAccountStatus(_tmp)
        val _tmpIsDefault: Boolean
        val _tmp_1: Int
        _tmp_1 = _stmt.getLong(_columnIndexOfIsDefault).toInt()
        // Any nonzero value reads as true, so 1 gives true and 0 gives false.
        _tmpIsDefault = _tmp_1 != 0
        val _tmpCreditCardAuthorized: Boolean?
        val _tmp_2: Int?
        if (_stmt.isNull(_columnIndexOfCreditCardAuthorized)) {
          _tmp_2 = null
        } else {
          _tmp_2 = _stmt.getLong(_columnIndexOfCreditCardAuthorized).toInt()
        }
        _tmpCreditCardAuthorized = _tmp_2?.let { it != 0 }
        // The arguments are positional, so their order must match the AccountBaseEntity
        // constructor.
        _tmpAccount =
            AccountBaseEntity(_tmpId,_tmpName,_tmpEmail,_tmpAddress1,_tmpAddress2,_tmpCity,_tmpState,_tmpZip,_tmpCountry,_tmpStatus,_tmpIsDefault,_tmpCreditCardAuthorized)
        _item =
            LastUsedAccountEntity(account = _tmpAccount,profileId = _tmpProfileId,timestamp = _tmpTimestamp)
        _result.add(_item)
      }
      _result
    }
  }

  /**
   * Uses the same column mapping as getAll but is limited to one profile. The profileId is bound
   * before the first step, so the filter applies to the whole result.
   */
  public override suspend fun getAllForProfile(profileId: String): List<LastUsedAccountEntity> =
      performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM LastUsedAccount WHERE profileId = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, profileId)
      val _columnIndexOfProfileId: Int = getColumnIndexOrThrow(_stmt, "profileId")
      val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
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
      val _result: MutableList<LastUsedAccountEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: LastUsedAccountEntity
        val _tmpProfileId: String
        _tmpProfileId = _stmt.getText(_columnIndexOfProfileId)
        val _tmpTimestamp: Long
        _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
        val _tmpAccount: AccountBaseEntity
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
        val _tmp: Int
        _tmp = _stmt.getLong(_columnIndexOfStatus).toInt()
        _tmpStatus = accountStatusConverter.toAccountStatus(_tmp)
        val _tmpIsDefault: Boolean
        val _tmp_1: Int
        _tmp_1 = _stmt.getLong(_columnIndexOfIsDefault).toInt()
        _tmpIsDefault = _tmp_1 != 0
        val _tmpCreditCardAuthorized: Boolean?
        val _tmp_2: Int?
        if (_stmt.isNull(_columnIndexOfCreditCardAuthorized)) {
          _tmp_2 = null
        } else {
          _tmp_2 = _stmt.getLong(_columnIndexOfCreditCardAuthorized).toInt()
        }
        _tmpCreditCardAuthorized = _tmp_2?.let { it != 0 }
        _tmpAccount =
            AccountBaseEntity(_tmpId,_tmpName,_tmpEmail,_tmpAddress1,_tmpAddress2,_tmpCity,_tmpState,_tmpZip,_tmpCountry,_tmpStatus,_tmpIsDefault,_tmpCreditCardAuthorized)
        _item =
            LastUsedAccountEntity(account = _tmpAccount,profileId = _tmpProfileId,timestamp = _tmpTimestamp)
        _result.add(_item)
      }
      _result
    }
  }

  /**
   * COUNT(*) always yields exactly one row, which holds 0 when the profile has no entries, so the
   * else branch is only a fallback.
   */
  public override suspend fun getSize(profileId: String): Int = performSuspending(__db, true, false)
      { _connection ->
    val _sql: String = "SELECT COUNT(*) FROM LastUsedAccount WHERE profileId = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, profileId)
      val _result: Int
      if (_stmt.step()) {
        val _tmp: Int
        _tmp = _stmt.getLong(0).toInt()
        _result = _tmp
      } else {
        _result = 0
      }
      _result
    }
  }

  /**
   * Matches on the account id alone, so rows with that id are removed under every profile, not
   * just one.
   */
  public override suspend fun deleteById(id: String): Unit = performSuspending(__db, false, true) {
      _connection ->
    val _sql: String = "DELETE FROM LastUsedAccount WHERE id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    }
  }

  /**
   * Clears the rows of every profile at once.
   */
  public override suspend fun deleteAll(): Unit = performSuspending(__db, false, true) { _connection
        ->
    val _sql: String = "DELETE FROM LastUsedAccount"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }

  /**
   * Removes the profile's rows that have the smallest timestamp. If two rows share it, for example
   * both at 100 while the others are at 200, both are deleted. When the profile has no rows, the
   * subquery gives NULL, the comparison never matches and nothing is deleted.
   */
  public override suspend fun deleteOldest(profileId: String): Unit = performSuspending(__db, false,
      true) { _connection ->
    val _sql: String =
        "DELETE FROM LastUsedAccount WHERE profileId = ? AND timestamp = (SELECT MIN(timestamp) FROM LastUsedAccount WHERE profileId = ?)"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      // The same profileId fills both placeholders, the outer filter and the subquery, so the
      // minimum is taken only within that profile.
      _stmt.bindText(_argIndex, profileId)
      _argIndex = 2
      _stmt.bindText(_argIndex, profileId)
      _stmt.step()
    }
  }

  public companion object {
    /**
     * Returns no types, since accountStatusConverter is created directly as a field.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
