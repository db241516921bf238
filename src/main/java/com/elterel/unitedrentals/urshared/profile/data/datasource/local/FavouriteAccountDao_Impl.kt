package com.elterel.unitedrentals.urshared.profile.data.datasource.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountStatus
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION",
    "REMOVAL"])
public class FavouriteAccountDao_Impl(
  __db: RoomDatabase,
) : FavouriteAccountDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfFavouriteAccountEntity: EntityInsertAdapter<FavouriteAccountEntity>

  private val __accountStatusConverter: AccountStatusConverter = AccountStatusConverter()
  init {
    this.__db = __db
    this.__insertAdapterOfFavouriteAccountEntity = object : EntityInsertAdapter<FavouriteAccountEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `FavouriteAccount` (`profileId`,`timestamp`,`id`,`name`,`email`,`address1`,`address2`,`city`,`state`,`zip`,`country`,`status`,`isDefault`,`creditCardAuthorized`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: FavouriteAccountEntity) {
        statement.bindText(1, entity.profileId)
        statement.bindLong(2, entity.timestamp)
        statement.bindText(3, entity.account.id)
        statement.bindText(4, entity.account.name)
        statement.bindText(5, entity.account.email)
        statement.bindText(6, entity.account.address1)
        statement.bindText(7, entity.account.address2)
        statement.bindText(8, entity.account.city)
        statement.bindText(9, entity.account.state)
        statement.bindText(10, entity.account.zip)
        statement.bindText(11, entity.account.country)
        statement.bindLong(12, __accountStatusConverter.fromAccountStatus(entity.account.status).toLong())
        val _tmp: Int = if (entity.account.isDefault) 1 else 0
        statement.bindLong(13, _tmp.toLong())
        val _tmpCreditCardAuthorized: Boolean? = entity.account.creditCardAuthorized
        val _tmp_1: Int? = _tmpCreditCardAuthorized?.let { if (it) 1 else 0 }
        if (_tmp_1 == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, _tmp_1.toLong())
        }
      }
    }
  }

  public override suspend fun insert(account: FavouriteAccountEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfFavouriteAccountEntity.insert(_connection, account)
  }

  public override suspend fun getAllForProfile(profileId: String): List<FavouriteAccountEntity> {
    val _sql: String = "SELECT * FROM FavouriteAccount WHERE profileId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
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
        val _columnIndexOfCreditCardAuthorized: Int = getColumnIndexOrThrow(_stmt, "creditCardAuthorized")
        val _result: MutableList<FavouriteAccountEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: FavouriteAccountEntity
          val _tmpProfileId: String
          _tmpProfileId = _stmt.getText(_columnIndexOfProfileId)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _account: AccountBaseEntity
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
          _tmpStatus = __accountStatusConverter.toAccountStatus(_tmp)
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
          _account = AccountBaseEntity(_tmpId,_tmpName,_tmpEmail,_tmpAddress1,_tmpAddress2,_tmpCity,_tmpState,_tmpZip,_tmpCountry,_tmpStatus,_tmpIsDefault,_tmpCreditCardAuthorized)
          _item = FavouriteAccountEntity(_account,_tmpProfileId,_tmpTimestamp)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun isFavourite(accountId: String, profileId: String): Boolean {
    val _sql: String = "SELECT EXISTS(SELECT 1 FROM FavouriteAccount WHERE id = ? AND profileId = ?)"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, accountId)
        _argIndex = 2
        _stmt.bindText(_argIndex, profileId)
        val _result: Boolean
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp != 0
        } else {
          _result = false
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun delete(accountId: String, profileId: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM FavouriteAccount WHERE id = ? AND profileId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, accountId)
      _argIndex = 2
      _stmt.bindText(_argIndex, profileId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun deleteAllForProfile(profileId: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM FavouriteAccount WHERE profileId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, profileId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun deleteAll(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM FavouriteAccount"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
